/*
 * A field-only annotation kept at run time for reflection, with one attribute, nullable, which
 * defaults to false.
 */
package com.pax.spos.db.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
/**
 * @ClassName: Column
 * @Description: 数据库字段注解，用于关联字段
 *
 */
public @interface Column {
	boolean nullable() default false;
}
