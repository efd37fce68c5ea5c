/*
 * Maps the three work key kinds to one-byte codes, PINKEY 0x01, MACKEY 0x02 and DESKEY 0x03, as
 * carried by WorkKeyEntity.
 */
package com.pax.spos.core.ped.enumerate;

public enum WorkKeyTypeEnum {
    PINKEY {
        @Override
        public byte getKeyType() {
            return 0x01;
        }
    },
    MACKEY {
        @Override
        public byte getKeyType() {
            return 0x02;
        }
    },
    DESKEY {
        @Override
        public byte getKeyType() {
            return 0x03;
        }
    };
    public abstract byte getKeyType();
}
