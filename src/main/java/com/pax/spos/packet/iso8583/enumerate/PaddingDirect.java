/*
 * Adds filler bytes to one side of a field value, or strips them again. LEFT works at the front of
 * the array and RIGHT at the end, and getPadding resolves a configuration label to a constant.
 */
package com.pax.spos.packet.iso8583.enumerate;

import java.util.Arrays;

public enum PaddingDirect {
    LEFT("LEFT") {
        @Override
        public final byte[] paserPadding(final byte[] value, final int paddingCount, final byte paddingChar) {
            // With value "12", paddingCount 3 and paddingChar '0', the array is first filled with
            // '0' and the value is copied to offset 3, giving "00012".
            byte ret[] = new byte[value.length + paddingCount];
            Arrays.fill(ret, paddingChar);
            System.arraycopy(value, 0, ret, paddingCount, value.length);
            return ret;
        }

        @Override
        public final byte[] paserUnPadding(final byte[] value, final int unpadCount){
            // Drops unpadCount leading bytes; a count larger than the array length makes
            // copyOfRange throw.
            return Arrays.copyOfRange(value,unpadCount,value.length);
        }
    },
    RIGHT("RIGHT") {
        @Override
        public final byte[] paserPadding(final byte[] value, final int paddingCount, final byte paddingChar) {
            byte ret[] = new byte[value.length + paddingCount];
            Arrays.fill(ret, paddingChar);
            // Copying to offset 0 leaves the filler at the end, so "12" with 3 '0's gives "12000".
            System.arraycopy(value, 0, ret, 0, value.length);
            return ret;
        }

        @Override
        public final byte[] paserUnPadding(final byte[] value, final int unpadCount){
            return Arrays.copyOfRange(value,0,value.length-unpadCount);
        }
    };

    private String label = "";

    private PaddingDirect(String direct) {
        this.label = direct;
    }

    /**
     * Exact, case-sensitive match; unknown or null labels return null.
     */
    public static PaddingDirect getPadding(String label) {
        for (PaddingDirect padding : values()) {
            if (padding.label.equals(label)) {
                return padding;
            }
        }
        return null;
    }

    public abstract byte[] paserPadding(byte[] value, int paddingCount, byte paddingChar);

     public abstract byte[] paserUnPadding(byte[] value, int unpadCount);
}
