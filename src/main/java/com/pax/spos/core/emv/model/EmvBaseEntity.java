package com.pax.spos.core.emv.model;

import android.util.Log;

/**
 * Title: EmvBaseEntity<br>
 * Description: Emv子域基础数据类型
 *
 */
public class EmvBaseEntity {

    private final String TAG = this.getClass().getSimpleName();
    private byte[] reqTagListArray; // 请求TAG列表
    private EmvTransParaEntity transPara; // 请求参数
    /**
     * Zero until setbResult is called.
     */
    private byte result; /* 子域返回值 */

    public EmvBaseEntity(EmvTransParaEntity transPara, byte[] reqTagListArray) {
        this.transPara = transPara;
        this.reqTagListArray = reqTagListArray;
    }

    /**
     * Valid when transPara.isValid() is. A null transPara throws NullPointerException.
     */
    public boolean isValid() {
        boolean valid = transPara.isValid();
        Log.d(TAG, TAG + " is Valid ? " + valid);
        return valid;
    }

    /***************************
     * getter setter function start
     ***************************/
    public byte[] getbReqTagListArray() {
        return reqTagListArray;
    }

    public byte getbResult() {
        return result;
    }

    public EmvTransParaEntity getoEmvTransPara() {
        return transPara;
    }

    public void setbResult(byte result) {
        this.result = result;
    }

    /**
     * *************************
     * getter setter function end
     * *************************
     */
}
