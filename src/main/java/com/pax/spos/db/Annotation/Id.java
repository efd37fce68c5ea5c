/*
 * A marker annotation with no attributes, limited to fields and retained at run time so reflection
 * can find it.
 */
package com.pax.spos.db.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD })
/**
 * @ClassName: Id
 * @Description: 数据库主键注解
 *
 */
public @interface Id {

}
