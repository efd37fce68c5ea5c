/*
 * Describes a work key stored under a main key, adding a work key index, a work key kind and a DES
 * type to MainKeyEntity. Each constructor sets the recorded key length from the DES type rather
 * than from the key array. isValid replaces the parent check with one that compares the array's
 * real size with the length for that type.
 */
package com.pax.spos.core.ped.model;

import android.util.Log;

import com.pax.spos.core.ped.enumerate.EncryptTypeEnum;
import com.pax.spos.core.ped.enumerate.KeyLenEnum;
import com.pax.spos.core.ped.enumerate.WorkKeyTypeEnum;

/**
 * 工作密钥
 */
public class WorkKeyEntity extends MainKeyEntity {

    /**
     * The four-argument constructor leaves this at DDES, so its key must be 16 bytes to pass
     * isValid.
     */
    private EncryptTypeEnum desType = EncryptTypeEnum.DDES;

    private byte wKeyIndex;

    private WorkKeyTypeEnum wKeyType;

    private final String TAG = getClass().getSimpleName();

    /**
     * @param mkeyIndex 主密钥索引
     * @param wkeyIndex 工作密钥索引
     * @param keyData   密钥值
     * @param destype   加密方式
     * @param wkeyType  密钥类别
     */
    public WorkKeyEntity(byte mkeyIndex, byte wkeyIndex, byte[] keyData, EncryptTypeEnum destype, WorkKeyTypeEnum wkeyType) {
        super(mkeyIndex, keyData);
        this.wKeyIndex = wkeyIndex;
        this.desType = destype;
        this.wKeyType = wkeyType;
        // Runs after super, overwriting the length the parent took from keyData.
        applyKeyLen(this.desType);
    }

    public WorkKeyEntity(byte mkeyIndex, byte wkeyIndex, byte[] keyData, WorkKeyTypeEnum wkeyType) {
        super(mkeyIndex, keyData);

        this.wKeyIndex = wkeyIndex;
        this.wKeyType = wkeyType;
        applyKeyLen(this.desType);
    }

    // The key length follows the DES type, defaulting to double DES.
    private void applyKeyLen(EncryptTypeEnum ete) {
        if (ete == EncryptTypeEnum.DES) {
            setiKeyDataLen(KeyLenEnum.DES.getKeyLen());
        } else if (ete == EncryptTypeEnum.DDES) {
            setiKeyDataLen(KeyLenEnum.DDES.getKeyLen());
        } else if (ete == EncryptTypeEnum.TDES) {
            setiKeyDataLen(KeyLenEnum.TDES.getKeyLen());
        } else {
            // RSA, SHA1, SHA2 or a null type all land here and get 16 bytes.
            setiKeyDataLen(KeyLenEnum.DDES.getKeyLen());
        }
    }

    public EncryptTypeEnum getDesType() {
        return desType;
    }

    public WorkKeyTypeEnum getWKeyType() {
        return wKeyType;
    }

    public byte getbWKeyIndex() {
        return wKeyIndex;
    }

    @Override
    public boolean isValid() {
        boolean beValid = true;

        // The index limits match the parent: because byte is signed, only 101 to 127 fail.
        if (this.getbMKeyIndex() > 100) {
            beValid = false;
        }
        if (this.wKeyIndex > 100) {
            beValid = false;
        }
        if ((this.getbKeyDataArray() == null) || (this.getbKeyDataArray().length < 0)) {
            beValid = false;
        }
        // Rejects non-DES types such as RSA, even though applyKeyLen gave them 16 bytes.
        if ((this.desType != EncryptTypeEnum.DES) && (this.desType != EncryptTypeEnum.DDES) && (this.desType != EncryptTypeEnum.TDES)) {
            beValid = false;
        }
        // These compare the key array's length with the length for desType.
        int keyLen = (this.getbKeyDataArray() == null) ? 0 : this.getbKeyDataArray().length;
        // For example, DDES with a 24-byte array fails, and so does a null array for any DES type,
        // because its length reads as 0.
        if ((this.desType == EncryptTypeEnum.DES) && (keyLen != KeyLenEnum.DES.getKeyLen())) {
            beValid = false;
        }
        if ((this.desType == EncryptTypeEnum.DDES) && (keyLen != KeyLenEnum.DDES.getKeyLen())) {
            beValid = false;
        }
        if ((this.desType == EncryptTypeEnum.TDES) && (keyLen != KeyLenEnum.TDES.getKeyLen())) {
            beValid = false;
        }

        Log.d(TAG, TAG + " is Valid ? " + beValid);
        return beValid;
    }
}
