/*
 * Flattens an object into a map from field paths to values, so that template variables can be
 * looked up by name. getClassVarName walks the declared fields of the class and then of each
 * superclass. It keeps enum values as they are, and converts java.lang, java.util and byte[]
 * values through Enum_ConvertValue, keyed by the value's simple class name. It recurses into any
 * other object with a dotted prefix.
 */
package com.pax.spos.core.printer.utils;

import com.pax.spos.core.printer.enumerate.Enum_ConvertValue;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 业务打印帮助类
 * <p>
 * 针对定义的xml模板中变量操作的帮助类
 */
public class ReceiptHelper {

    public static HashMap<String, Object> getClassVarName(Object obj) throws IllegalAccessException {
        // Starts with an empty prefix, so top-level fields are stored under their bare field
        // names.
        return getClassVarName(obj, "");
    }

    /**
     * 获取一个对象中成员变量的值和名称
     *
     * @param obj 要获取的本地对象变量
     * @param frontName 变量名前缀
     * @return 成员变量的值和名称
     */
    public static HashMap<String, Object> getClassVarName(Object obj, String frontName) throws IllegalAccessException {
        HashMap<String, Object> varNameMap = new HashMap<String, Object>();
        Class<?> clazz = obj.getClass();

        java.lang.reflect.Field[] fs;
        while (true) {
            fs = clazz.getDeclaredFields();

            for (Field var : fs) {

                var.setAccessible(true);
                Enum_ConvertValue temp = null;

                // Null fields are skipped, so they get no key in the map at all.
                if (var.get(obj) == null) {
                    continue;
                }

                if (var.get(obj) instanceof Enum) {
                    varNameMap.put(frontName + var.getName(), var.get(obj));
                    continue;
                }

                // For example, a field card of a custom type whose field no holds a String becomes
                // the key "card.no". A String or byte[] value is stored only when getEnum returns
                // a match for its simple name, such as "String" or "byte[]".
                if (var.get(obj).getClass().getName().startsWith("java.lang") || var.get(obj).getClass().getName().startsWith("java.util") || var.get(obj).getClass().getName().equals("[B")) {
                    temp = Enum_ConvertValue.getEnum(var.get(obj).getClass().getSimpleName());

                } else {
                    varNameMap.putAll(getClassVarName(var.get(obj), frontName + var.getName() + "."));
                    continue;
                }

                if (temp != null) {
                    varNameMap.put(frontName + var.getName(), temp.getValue(var.get(obj)));
                }

            }

            // The loop ends after Object's own fields, because getGenericSuperclass returns null
            // there. A superclass field sharing a name with a subclass field is handled later and
            // replaces that entry in the map.
            if (clazz.getGenericSuperclass() == null) {
                break;
            } else {
                clazz = clazz.getSuperclass();
            }
        }

        return varNameMap;
    }


}
