/*
 * A marker annotation for fields, without attributes, retained at run time and therefore visible
 * to reflection.
 */
package com.pax.spos.db.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD })
/**
 * @ClassName: Unique
 * @Description: 数据库字段唯一约束注解，用于关联字段
 * 
 */
public @interface Unique {
}
