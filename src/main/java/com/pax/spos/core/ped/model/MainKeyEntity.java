/*
 * Holds a key index and the key bytes, with a length taken from the array at construction that
 * subclasses may override through setiKeyDataLen. isValid checks both the index and the length
 * against fixed limits.
 */
package com.pax.spos.core.ped.model;

import android.util.Log;

/**
 * 密钥实体基类，密钥的索引与密钥值
 */
public class MainKeyEntity {

    private byte mKeyIndex;

    private byte[] keyData;

    private int keyDataLen = 0;

    private final String TAG = getClass().getSimpleName();

    public MainKeyEntity(byte mKeyIndex, byte[] keyData) {
        this.mKeyIndex = mKeyIndex;
        this.keyData = keyData;
        if ((this.keyData != null) && (this.keyData.length > 0)) {
            keyDataLen = this.keyData.length;
        }
    }

    public byte[] getbKeyDataArray() {
        return keyData;
    }

    public byte getbMKeyIndex() {
        return mKeyIndex;
    }

    public int getiKeyDataLen() {
        return keyDataLen;
    }

    /**
     * 参数组的校验方法
     */
    public boolean isValid() {
        boolean beValid = true;

        // Because byte is signed, only the values 101 to 127 fail this test.
        if (mKeyIndex > 100) {
            beValid = false;
        }
        // Accepts only 8, 16 or 24 bytes, the DES, DDES and TDES sizes; a null or empty key keeps
        // length 0 and fails.
        if ((keyDataLen <= 0) || ((keyDataLen != 8) && (keyDataLen != 16) && (keyDataLen != 24))) {
            beValid = false;
        }

        Log.d(TAG, TAG + " is Valid ? " + beValid);
        return beValid;
    }

    protected void setiKeyDataLen(int len) {
        keyDataLen = len;
    }
}
