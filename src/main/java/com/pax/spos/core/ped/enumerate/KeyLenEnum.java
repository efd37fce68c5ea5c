/*
 * Gives the key length in bytes for each DES variant, 8, 16 and 24, used as defaults and in
 * validity checks.
 */
package com.pax.spos.core.ped.enumerate;

public enum KeyLenEnum {
    DES {
        @Override
        public int getKeyLen() {
            return 8;
        }
    },
    DDES {
        @Override
        public final int getKeyLen() {
            return 16;
        }
    },
    TDES {
        @Override
        public final int getKeyLen() {
            return 24;
        }
    };
    public abstract int getKeyLen();
}
