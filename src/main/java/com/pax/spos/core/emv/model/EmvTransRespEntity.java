/*
 * Carries the outcome of an EMV transaction: a one-byte result, print data and script results.
 * These are set through the three-argument constructor or the setters.
 */
package com.pax.spos.core.emv.model;

/**
 * EMV交易结果
 *
 */
public class EmvTransRespEntity {
    private byte[] prnData;
    private byte[] scriptResult; // 脚本返回
    private byte txResult; // 交易结果

    public EmvTransRespEntity() {

    }

    /**
     * The arrays are stored by reference, so later changes the caller makes to them show through
     * the getters.
     */
    public EmvTransRespEntity(byte txResult, byte[] prnData, byte[] scriptResult) {
        this.txResult = txResult;
        this.prnData = prnData;
        this.scriptResult = scriptResult;
    }

    public byte[] getbPrnDataArray() {
        return prnData;
    }

    public byte[] getbScriptResultArray() {
        return scriptResult;
    }

    public byte getbTxResult() {
        return txResult;
    }

    public void setbPrnDataArray(byte[] prnData) {
        this.prnData = prnData;
    }

    public void setbScriptResultArray(byte[] scriptResult) {
        this.scriptResult = scriptResult;
    }

    public void setbTxResult(byte txResult) {
        this.txResult = txResult;
    }

}
