/*
 * Maps each PIN block format to a zero-based byte code, from ISO9564FMT1 = 0 through HKEPS = 3;
 * PinEntity uses ISO9564FMT1 when no format is given.
 */
package com.pax.spos.core.ped.enumerate;

/**
 * PIN传输模式
 */
public enum PinModeEnum {
    ISO9564FMT1 {
        @Override
        public byte getPinMode() {
            return 0;
        }
    },
    ISO9564FMT2 {
        @Override
        public byte getPinMode() {
            return 1;
        }
    },
    ISO9564FMT3 {
        @Override
        public byte getPinMode() {
            return 2;
        }
    },
    HKEPS {
        @Override
        public byte getPinMode() {
            return 3;
        }
    };
    public abstract byte getPinMode();
}
