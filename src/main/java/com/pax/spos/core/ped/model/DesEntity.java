/*
 * Carries one DES request: a key index, the algorithm, the input bytes and an output buffer that a
 * caller fills in. isValid only checks that input is present.
 */
package com.pax.spos.core.ped.model;

import android.util.Log;

import com.pax.spos.core.ped.enumerate.EncryptTypeEnum;

public class DesEntity {

    private byte keyIdx;

    private EncryptTypeEnum desType;

    private byte[] dataIn;

    /**
     * Starts as an 8-byte buffer; setbDataOutArray can replace it with an array of any size.
     */
    private byte[] dataOut = new byte[8];

    private final String TAG = getClass().getSimpleName();

    public DesEntity(byte mkeyIdx, byte[] dataIn, EncryptTypeEnum desType) {
        this.dataIn = dataIn;
        this.keyIdx = mkeyIdx;
        this.desType = desType;
    }

    public EncryptTypeEnum getDesType() {
        return desType;
    }

    public byte[] getbDataInArray() {
        return dataIn;
    }

    public byte[] getbDataOutArray() {
        return dataOut;
    }

    public byte getbKeyIdx() {
        return keyIdx;
    }

    /**
     * An empty input array passes and only null fails. The result is also written to the debug log
     * under the class name.
     */
    public boolean isValid() {
        boolean beValid = true;

        if (dataIn == null) {
            beValid = false;
        }

        Log.d(TAG, TAG + " is Valid ? " + beValid);
        return beValid;
    }

    public void setbDataInArray(byte[] dataIn) {
        this.dataIn = dataIn;
    }

    public void setbDataOutArray(byte[] dataOut) {
        this.dataOut = dataOut;
    }

    public void setbKeyIdx(byte keyIdx) {
        this.keyIdx = keyIdx;
    }
}
