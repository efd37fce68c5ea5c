/*
 * Gives the one-byte direction code for a cipher call: ENCRYPT is 0x01 and DECRYPT is 0x00.
 */
package com.pax.spos.core.ped.enumerate;

public enum EncryptModeEnum {
    ENCRYPT {
        @Override
        public byte getEncryptMode() {
            return 0x01;
        }
    },
    DECRYPT {
        @Override
        public byte getEncryptMode() {
            return 0x00;
        }
    };
    public abstract byte getEncryptMode();
}
