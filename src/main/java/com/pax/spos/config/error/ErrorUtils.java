package com.pax.spos.config.error;

import android.content.Context;
import android.widget.Toast;

import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;

/**
 * Shows an error's module and code to the user, e.g. "JniError: -5" or "Core: #0001".
 */
public class ErrorUtils {

    public static void showErrorInfo(Context context, JniException e) {
        Toast.makeText(context, e.getModule() + ": " + e.getErrCode(), Toast.LENGTH_LONG).show();
    }

    public static void showErrorInfo(Context context, CoreException e) {
        Toast.makeText(context, e.getErrModule() + ": " + e.getErrCode(), Toast.LENGTH_LONG).show();
    }
}
