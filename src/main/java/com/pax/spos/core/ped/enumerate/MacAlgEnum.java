/*
 * Maps each MAC algorithm choice to a one-byte mode code, from ALGORITHM1 = 0x00 through
 * ALGORITHM4 = 0x03; MacEntity starts with ALGORITHM1 unless a constructor or setter names
 * another.
 */
package com.pax.spos.core.ped.enumerate;

/**
 * MAC计算算法枚举类
 */
public enum MacAlgEnum {
    ALGORITHM1 {
        @Override
        public byte getMacMode() {
            return 0x00;
        }
    },
    ALGORITHM2 {
        @Override
        public byte getMacMode() {
            return 0x01;
        }
    },
    ALGORITHM3 {
        @Override
        public byte getMacMode() {
            return 0x02;
        }
    },
    ALGORITHM4 {
        @Override
        public byte getMacMode() {
            return 0x03;
        }
    };
    public abstract byte getMacMode();
}
