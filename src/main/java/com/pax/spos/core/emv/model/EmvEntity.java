/*
 * Pairs the EMV request parameters with the response that is set after the transaction. Validity
 * is judged on the request alone.
 */
package com.pax.spos.core.emv.model;

/**
 * EMV入参出参实体, {@link #isValid()}方法，检测的是入参, 而非出参
 *
 */
public class EmvEntity {

    private final String TAG = this.getClass().getSimpleName();
    private EmvTransParaEntity txReq; // EMV输入参数
    private EmvTransRespEntity txResp; // EMV输出参数

    /**
     * Leaves txReq null, so setEmvTxReq must be called before isValid, which would otherwise throw
     * NullPointerException.
     */
    public EmvEntity() {

    }

    public EmvEntity(EmvTransParaEntity txReq) {
        this.txReq = txReq;
    }

    /**
     * Delegates entirely to EmvTransParaEntity.isValid, and the response is not checked.
     */
    public boolean isValid() {
        return txReq.isValid();
    }

    /**
     * *****************************
     * getter setter function start
     * *****************************
     */

    public EmvTransParaEntity getEmvTxReq() {
        return txReq;
    }

    public EmvTransRespEntity getEmvTxResp() {
        return txResp;
    }

    public void setEmvTxReq(EmvTransParaEntity txReq) {
        this.txReq = txReq;
    }

    public void setEmvTxResp(EmvTransRespEntity txResp) {
        this.txResp = txResp;
    }

    /**
     * ***************************
     * getter setter function end
     * ***************************
     */
}
