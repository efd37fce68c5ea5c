/*
 * Holds the inputs for one EMV transaction: amount, cashback, date, time, serial, merchant and
 * terminal identifiers, flow type, EC support, and the tag lists for the online request and for
 * printing. Cashback defaults to "0", the merchant and terminal strings default to empty, the flow
 * type to FULLTYPE and EC support to SUPPORT. isValid checks the serial, amount, date, time and
 * transaction flag.
 */
package com.pax.spos.core.emv.model;

import android.util.Log;

import com.pax.spos.core.emv.enumerate.EmvEcSupportEnum;
import com.pax.spos.core.emv.enumerate.EmvTransFlowTypeEnum;

/**
 * EMV交易参数
 *
 */
public class EmvTransParaEntity {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Read and written through getB9C/setB9C. Because it is a signed byte, values 0x80 to 0xFF
     * read as -128 to -1 and fail isValid.
     */
    private byte transFlag; // 交易标志
    /**
     * Kept as a decimal string and parsed with Double.parseDouble in isValid, so it must be set
     * before validation: "12.50" passes and "-1" fails.
     */
    private String amt; // 交易金额, base10
    private String cashBackAmt = "0"; // 返现金额, base10
    private String strDate; // 交易日期
    private String strTime; // 交易时间
    /**
     * Both tag-list arrays are stored by reference as handed to their setters, with no copy.
     */
    private byte[] reqOnlTagListArray; // 联机请求TAG列表
    private byte[] prtTagListArray; // 打印请求TAG列表
    private EmvTransFlowTypeEnum procType = EmvTransFlowTypeEnum.FULLTYPE; // 交易流程类型
    private String posSer; // 交易流水
    private String strMerName = ""; // 商户名称
    private String strMerId = ""; // 商户号
    private String strTermId = ""; // 终端号
    private EmvEcSupportEnum ecSupport = EmvEcSupportEnum.SUPPORT; // 终端是否支持ec

    /**
     * Every check runs and can only turn valid to false, so the result is true only if all checks
     * pass. The amount parse is not guarded, so a null amt throws NullPointerException and
     * non-numeric text throws NumberFormatException instead of returning false.
     */
    public boolean isValid() {
        boolean valid = true;
        // The serial must be exactly six characters: "000123" passes, while "123" or null fails.
        if ((posSer == null) || (posSer.length() != 6)) {
            valid = false;
        }

        if ((Double.parseDouble(amt) < 0.0)) {
            valid = false;
        }

        // Date and time only need to be non-null to pass here.
        if ((strDate == null) || (strDate.length() < 0)) {
            valid = false;
        }

        if ((strTime == null) || (strTime.length() < 0)) {
            valid = false;
        }

        // For example, setB9C((byte) 0x80) stores -128 and makes the entity invalid, while 0x00 to
        // 0x7F pass.
        if ((transFlag < 0)) {
            valid = false;
        }
        Log.d(TAG, TAG + " is Valid ? " + valid);
        return valid;
    }

    /**
     * ****************************
     * getter setter function start
     * ****************************
     */

    public String getAmt() {
        return amt;
    }

    public byte getB9C() {
        return transFlag;
    }

    public String getCashBackAmt() {
        return cashBackAmt;
    }

    public EmvEcSupportEnum getEcSupport() {
        return ecSupport;
    }

    public String getPosSer() {
        return posSer;
    }

    public EmvTransFlowTypeEnum getProcType() {
        return procType;
    }

    public String getStrDate() {
        return strDate;
    }

    public String getStrMerId() {
        return strMerId;
    }

    public String getStrMerName() {
        return strMerName;
    }

    public String getStrTermId() {
        return strTermId;
    }

    public String getStrTime() {
        return strTime;
    }

    public byte[] getbPrtTagListArray() {
        return prtTagListArray;
    }

    public byte[] getbReqOnlTagListArray() {
        return reqOnlTagListArray;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setB9C(byte transFlag) {
        this.transFlag = transFlag;
    }

    public void setCashBackAmt(String cashBackAmt) {
        this.cashBackAmt = cashBackAmt;
    }

    public void setPosSer(String posSer) {
        this.posSer = posSer;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public void setStrMerId(String strMerId) {
        this.strMerId = strMerId;
    }

    public void setStrMerName(String strMerName) {
        this.strMerName = strMerName;
    }

    public void setStrTermId(String strTermId) {
        this.strTermId = strTermId;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public void setbEcSupport(EmvEcSupportEnum ecSupport) {
        this.ecSupport = ecSupport;
    }

    public void setbProcType(EmvTransFlowTypeEnum procType) {
        this.procType = procType;
    }

    public void setbPrtTagListArray(byte[] prtTagListArray) {
        this.prtTagListArray = prtTagListArray;
    }

    public void setbReqOnlTagListArray(byte[] reqOnlTagListArray) {
        this.reqOnlTagListArray = reqOnlTagListArray;
    }

    /**
     * ***************************
     * getter setter function end
     * ***************************
     */
}
