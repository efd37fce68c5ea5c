/*
 * A marker annotation without attributes, placed only on fields and kept at run time so reflection
 * can detect it.
 */
package com.pax.spos.db.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD })
/**
 * @ClassName: GeneratedValue
 * @Description: 数据库自增主键注解
 * 
 */
public @interface GeneratedValue {

}
