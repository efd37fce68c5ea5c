/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.pax.spos.core.system.utils;

public class SystemUtil {
}
