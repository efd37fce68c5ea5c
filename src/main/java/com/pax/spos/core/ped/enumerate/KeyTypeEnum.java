/*
 * Maps key kinds to one-byte codes, from TMK 0x02 through TDK 0x05; KeyInfo uses TMK's code as its
 * default source key type.
 */
package com.pax.spos.core.ped.enumerate;

/**
 * 密钥种类枚举类
 */
public enum KeyTypeEnum {
    TMK {
        @Override
        public byte getKeyType() {
            return 0x02;
        }
    },
    TPK {
        @Override
        public byte getKeyType() {
            return 0x03;
        }
    },
    TAK {
        @Override
        public byte getKeyType() {
            return 0x04;
        }
    },
    TDK {
        @Override
        public byte getKeyType() {
            return 0x05;
        }
    };
    public abstract byte getKeyType();
}
