package com.pax.spos.db.utils;

import com.pax.spos.db.Annotation.Column;
import com.pax.spos.db.Annotation.Id;

import java.lang.reflect.Field;

public class ORMUtil {

    /**
     * A field marked @Column or @Id maps to the column of its own name; any other field is not
     * mapped and gives null.
     */
    public static String getColumnName(Field field) {
        if (field.isAnnotationPresent(Column.class) || field.isAnnotationPresent(Id.class)) {
            return field.getName();
        }
        return null;
    }

    /**
     * The first field marked @Id, or null if there is none.
     */
    public static Field getPKField(Field[] fields) {
        for (Field field : fields) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        return null;
    }
}
