/*
 * Describes a key to be loaded under another key: the source key type and index, and the target's
 * type, index, value and length. It holds data only and checks nothing.
 */
package com.pax.spos.core.ped.model;

import com.pax.spos.core.ped.enumerate.KeyLenEnum;
import com.pax.spos.core.ped.enumerate.KeyTypeEnum;

/**
 * 密钥信息
 */
public class KeyInfo {
    /**
     * Defaults to TMK's code 0x02; the full constructor leaves it there, so only setSrcKeyType
     * changes it.
     */
    private byte srcKeyType = KeyTypeEnum.TMK.getKeyType();//源密钥类型

    private byte srcKeyIdx;//源密钥索引

    private byte dstKeyType;//目标密钥类型

    private byte dstKeyIdx;//目标密钥索引

    private byte[] dstKeyValue;//目标密钥值

    /**
     * Defaults to 16 bytes, the DDES length, and is not compared with the actual size of
     * dstKeyValue.
     */
    private int dstKeyLen = KeyLenEnum.DDES.getKeyLen();//目标密钥长度


    public KeyInfo() {
    }

    /**
     * Takes its arguments in a different order from the fields: the destination type first, then
     * the source index, destination index, length and value.
     */
    public KeyInfo(byte dstKeyType, byte srcKeyIdx, byte dstKeyIdx, int dstKeyLen,
                   byte[] dstKeyValue) {
        this.dstKeyType = dstKeyType;
        this.srcKeyIdx = srcKeyIdx;
        this.dstKeyIdx = dstKeyIdx;
        this.dstKeyLen = dstKeyLen;
        this.dstKeyValue = dstKeyValue;
    }

    public byte getDstKeyIdx() {
        return dstKeyIdx;
    }

    public byte getDstKeyType() {
        return dstKeyType;
    }

    public byte[] getDstKeyValue() {
        return dstKeyValue;
    }

    public byte getSrcKeyIdx() {
        return srcKeyIdx;
    }

    public byte getSrcKeyType() {
        return srcKeyType;
    }

    public int getiDstKeyLen() {
        return dstKeyLen;
    }

    public void setDstKeyIdx(byte dstKeyIdx) {
        this.dstKeyIdx = dstKeyIdx;
    }

    public void setDstKeyType(byte dstKeyType) {
        this.dstKeyType = dstKeyType;
    }

    public void setDstKeyValue(byte[] dstKeyValue) {
        this.dstKeyValue = dstKeyValue;
    }

    public void setSrcKeyIdx(byte srcKeyIdx) {
        this.srcKeyIdx = srcKeyIdx;
    }

    public void setSrcKeyType(byte srcKeyType) {
        this.srcKeyType = srcKeyType;
    }

    public void setiDstKeyLen(int dstKeyLen) {
        this.dstKeyLen = dstKeyLen;
    }
}
