/*
 * Dialog input callback held by MainActivity: an input equal to the configured function password
 * starts YinLianFunctionActivity, and anything else shows a password error toast.
 */
package com.melrotra.yunshanphone;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrotra.AppConfig;
import com.melrotra.yunshanphone.billtoparty.unionpay.YinLianFunctionActivity;

/**
 * Opens the function screen for the right password.
 */
class GotoYlInputCallback implements MaterialDialog.InputCallback {
    final MainActivity activity;

    GotoYlInputCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(DialogInterface dialog, CharSequence input) {
        // With no functionPassword setting every input fails, so the screen cannot be opened this
        // way.
        if (AppConfig.isFunctionPassword(input)) {
            this.activity.startActivity(new Intent(this.activity, YinLianFunctionActivity.class));
        } else {
            Toast.makeText(this.activity, R.string.password_error, Toast.LENGTH_SHORT).show();
        }
    }
}
