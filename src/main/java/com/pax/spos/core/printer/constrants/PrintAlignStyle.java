/*
 * Byte codes for left, right and centre text alignment.
 */
package com.pax.spos.core.printer.constrants;

public class PrintAlignStyle {
    public static byte ALIGN_LEFT = 0x31;
    public static byte ALIGN_RIGHT = 0x32;
    public static byte ALIGN_CENTER = 0x34;
}
