/*
 * Carries one MAC request: the work key index, the algorithm, the DES type, the message, an
 * initial vector and the MAC result that a caller sets afterwards. Each constructor records the
 * message length when the message is non-empty and leaves it at 0 otherwise. isValid accepts the
 * request only when both the message and the vector are non-empty.
 */
package com.pax.spos.core.ped.model;

import android.util.Log;

import com.pax.spos.core.ped.enumerate.EncryptTypeEnum;
import com.pax.spos.core.ped.enumerate.MacAlgEnum;

public class MacEntity {

    private byte wKeyIdx;

    /**
     * Stays 0 for a null or empty message, and is fixed at construction because no setter replaces
     * orgData.
     */
    private int orgDataLen;

    private byte[] initVector;

    /**
     * Null until setbMacDataArray stores a result.
     */
    private byte[] macData;

    private byte[] orgData = null;

    private MacAlgEnum macAlg = MacAlgEnum.ALGORITHM1;

    /**
     * Only the five-argument constructor or setbDesType moves this off DDES.
     */
    private EncryptTypeEnum desType = EncryptTypeEnum.DDES;

    private final String TAG = getClass().getSimpleName();

    public MacEntity(MacAlgEnum macAlg, byte[] orgData,
                     byte wKeyIdx, byte[] initVector) {
        // The zero vector is replaced by the initVector argument below, so a null argument leaves
        // the field null and isValid then fails.
        this.initVector = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

        this.macAlg = macAlg;
        this.orgData = orgData;
        if (this.orgData != null && this.orgData.length > 0) {
            orgDataLen = this.orgData.length;
        }
        this.wKeyIdx = wKeyIdx;
        this.initVector = initVector;
    }

    public MacEntity(MacAlgEnum macAlg, byte[] orgData, byte wKeyIdx,
                     EncryptTypeEnum desType, byte[] initVector) {
        this.initVector = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

        this.macAlg = macAlg;
        this.orgData = orgData;
        if (orgData != null && orgData.length > 0) {
            orgDataLen = this.orgData.length;
        }
        this.wKeyIdx = wKeyIdx;
        this.desType = desType;
        this.initVector = initVector;
    }

    /**
     * Keeps the eight zero bytes as the vector, with ALGORITHM1 and DDES as the defaults.
     */
    public MacEntity(byte[] orgData, byte wKeyIdx) {
        this.initVector = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        this.orgData = orgData;
        if (this.orgData != null && this.orgData.length > 0) {
            orgDataLen = this.orgData.length;
        }
        this.wKeyIdx = wKeyIdx;
    }

    public MacEntity(byte[] orgData, byte wKeyIdx, byte[] initVector) {
        this.initVector = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

        this.orgData = orgData;
        if (this.orgData != null && this.orgData.length > 0) {
            orgDataLen = this.orgData.length;
        }
        this.wKeyIdx = wKeyIdx;
        this.initVector = initVector;
    }

    public EncryptTypeEnum getDesType() {
        return desType;
    }

    public MacAlgEnum getMacMode() {
        return macAlg;
    }

    public byte[] getbInitVctArray() {
        return initVector;
    }

    public byte[] getbMacDataArray() {
        return macData;
    }

    public byte[] getbOrgDataArray() {
        return orgData;
    }

    public byte getbWKeyIdx() {
        return wKeyIdx;
    }

    public int getiOrgDataLen() {
        return orgDataLen;
    }

    /**
     * For example, a 20-byte message with the default zero vector passes, while an empty message
     * fails. The result is logged at debug level.
     */
    public boolean isValid() {
        boolean beValid = true;

        if (orgData == null || orgData.length <= 0) {
            beValid = false;
        }
        if ((initVector == null) || (initVector.length <= 0)) {
            beValid = false;
        }

        Log.d(TAG, TAG + " is Valid ? " + beValid);
        return beValid;
    }

    public void setMacMode(MacAlgEnum macAlg) {
        this.macAlg = macAlg;
    }

    public void setbDesType(EncryptTypeEnum desType) {
        this.desType = desType;
    }

    public void setbMacDataArray(byte[] macData) {
        this.macData = macData;
    }

    public void setbWKeyIdx(byte wKeyIdx) {
        this.wKeyIdx = wKeyIdx;
    }

}
