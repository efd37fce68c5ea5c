/*
 * Checked exception carrying a numeric error code; its message is looked up through
 * BaseLibErrCode, which loads its table on first use, and the negated code is appended in hex.
 */
package com.pax.spos.comm.exception;

import android.annotation.SuppressLint;
import android.content.Context;

public class BaseLibException extends Exception {

    public int exceptionCode = -0xFFFF;
    
    public BaseLibException(Context context, int exceptionCode) {
        super(searchMessage(context, exceptionCode));
        this.exceptionCode = exceptionCode;
    }

    @SuppressLint("DefaultLocale")
    public static String searchMessage(Context context, int exceptionCode) {
        String exceptionMsg = BaseLibErrCode.getInstance(context).messageForCode(exceptionCode);
        // For code -3 the suffix is "(-0x3)", so negative codes read with a leading minus.
        exceptionMsg += String.format("(-0x%x)", -exceptionCode);
        return exceptionMsg;
    }


    @SuppressWarnings("nls")
    @Override
    public void printStackTrace() {
        System.err.println("Exception Code : " + exceptionCode);
        super.printStackTrace();
    }

}
