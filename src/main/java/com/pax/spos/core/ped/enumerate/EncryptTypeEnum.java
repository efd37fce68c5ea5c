/*
 * Maps each algorithm to a one-byte type code, from 0x01 for DES up to 0x06 for SHA2; the model
 * classes keep the enum itself and default it to DDES.
 */
package com.pax.spos.core.ped.enumerate;

public enum EncryptTypeEnum {
    /**
     * SINGLE DES ENCRYPTION
     */
    DES {
        @Override
        public byte getEncType() {
            return 0x01;
        }
    },

    /**
     * DOUBLE DES ENCRYPTION
     */
    DDES {
        @Override
        public byte getEncType() {
            return 0x02;
        }
    },
    /**
     * TRIPLE DES ENCRYPTION
     */
    TDES {
        @Override
        public byte getEncType() {
            return 0x03;
        }
    },

    RSA {
        @Override
        public byte getEncType() {
            return 0x04;
        }
    },
    SHA1 {
        @Override
        public byte getEncType() {
            return 0x05;
        }
    },

    SHA2 {
        @Override
        public byte getEncType() {
            return 0x06;
        }
    };

    /**
     * WorkKeyEntity gives only DES, DDES and TDES their own key lengths; any other constant gets
     * 16 bytes there and fails its isValid.
     */
    public abstract byte getEncType();
}
