/*
 * Maps the two PED types, INNER and OUTER, to the byte codes 0x00 and 0x01.
 */
package com.pax.spos.core.ped.enumerate;

public enum PedTypeEnum {
    INNER {
        @Override
        public byte getPedType() {
            return 0x00;
        }
    },
    OUTER {
        @Override
        public byte getPedType() {
            return 0x01;
        }
    };
    public abstract byte getPedType();
}
