/*
 * Builds exceptions from error codes and checks the text each takes from the baselib_err.xml asset
 * through BaseLibErrCode. getMessage appends the code in hex to the text, as in "(-0x3)", while
 * messageForCode gives the bare text. A code with no entry gets the unknown-error text together
 * with its code.
 */
package com.pax.spos.comm.exception;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Error texts from the baselib_err.xml asset, as the exceptions carry them.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralExceptionTest {

    @Test
    public void exceptionsCarryTheTextOfTheirCode() {
        Context context = RuntimeEnvironment.getApplication();
        GeneralException e = new GeneralException(context, GeneralException.GENERAL_ERR_PARAM);
        assertEquals("参数错误(-0x3)", e.getMessage());
        assertEquals(GeneralException.GENERAL_ERR_PARAM, e.exceptionCode);
        assertEquals("RPC通讯错误", BaseLibErrCode.getInstance(context).messageForCode(GeneralException.GENERAL_ERR_RPC));
        assertEquals("未知错误(-0x20)", new GeneralException(context, -0x20).getMessage());
    }
}
