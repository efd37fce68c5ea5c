/*
 * Reflection helpers that either combine the fields declared on a class with those declared on its
 * immediate superclass, or read the type arguments a class passes to its generic superclass,
 * returning Object.class where an argument cannot be resolved to a plain class.
 */
package com.pax.spos.db.utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericsUtil {

    public static Field[] getDeclaredField(Class clazz) {
        // Only the immediate superclass is read, so fields of further ancestors are not included;
        // the superclass fields come first in the result, followed by the class's own.
        Field[] superFields = clazz.getSuperclass().getDeclaredFields();
        Field[] ownFields = clazz.getDeclaredFields();

        Field[] allFields = new Field[superFields.length + ownFields.length];
        System.arraycopy(superFields, 0, allFields, 0, superFields.length);
        System.arraycopy(ownFields, 0, allFields, superFields.length, ownFields.length);
        return allFields;
    }

    public static Class getSuperClassGenricType(Class clazz) {
        return getSuperClassGenricType(clazz, 0);
    }

    /**
     * 通过反射,获得定义Class时声明的父类的范型参数的类型. 如public BookManager extends GenricManager<Book>
     *
     * @param clazz clazz The class to introspect
     * @param index the Index of the generic ddeclaration,start from 0.
     * @return the index generic declaration, or Object.class if cannot be determined
     */
    public static Class getSuperClassGenricType(Class clazz, int index) {
        Class superType = null;
        Type genType = clazz.getGenericSuperclass();

        // For a class such as BookManager extends GenricManager<Book>, index 0 yields Book.class,
        // while a class whose superclass is not parameterized yields Object.class for any index.
        if (!(genType instanceof ParameterizedType)) {
            superType = Object.class;
        } else {

            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

            // The range check only applies when the superclass is parameterized.
            if (index >= params.length || index < 0) {
                throw new RuntimeException("你输入的索引" + (index < 0 ? "不能小于0" : "超出了参数总和"));
            }
            // A type argument that is itself parameterized, such as List<String>, or a type
            // variable is not a Class instance and resolves to Object.class.
            if (!(params[index] instanceof Class)) {
                superType = Object.class;
            } else {
                superType = (Class) params[index];

            }
        }


        return superType;
    }

}
