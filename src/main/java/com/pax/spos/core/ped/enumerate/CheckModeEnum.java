/*
 * Maps each check-value mode to the one-byte code a caller passes, from MODE1 = 0x00 up to MODE4 =
 * 0x03; KcvInfo defaults to MODE2, code 0x01.
 */
package com.pax.spos.core.ped.enumerate;

/**
 * Kcv校验值可选方式
 */
public enum CheckModeEnum {
    MODE1 {
        @Override
        public byte getCheckMode() {
            return 0x00;
        }
    },
    MODE2 {
        @Override
        public byte getCheckMode() {
            return 0x01;
        }
    },
    MODE3 {
        @Override
        public byte getCheckMode() {
            return 0x02;
        }
    },
    MODE4 {
        @Override
        public byte getCheckMode() {
            return 0x03;
        }
    };
    public abstract byte getCheckMode();
}
