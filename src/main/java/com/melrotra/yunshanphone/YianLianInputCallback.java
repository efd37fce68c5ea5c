/*
 * Dialog input callback reached through MainActivity.JsInteraction. It compares the input with the
 * configured function password, starts YinLianFunctionActivity from the interaction's activity on
 * a match, and shows a password error toast otherwise.
 */
package com.melrotra.yunshanphone;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrotra.AppConfig;
import com.melrotra.yunshanphone.billtoparty.unionpay.YinLianFunctionActivity;

/**
 * Opens the function screen for the right password, when the page asks for it.
 */
class YianLianInputCallback implements MaterialDialog.InputCallback {
    final MainActivity.JsInteraction interaction;

    YianLianInputCallback(MainActivity.JsInteraction interaction) {
        this.interaction = interaction;
    }

    @Override
    public void onInput(DialogInterface dialog, CharSequence input) {
        MainActivity activity = this.interaction.activity;
        // This is the same check as in GotoYlInputCallback, so an unset password rejects every
        // input.
        if (AppConfig.isFunctionPassword(input)) {
            activity.startActivity(new Intent(activity, YinLianFunctionActivity.class));
        } else {
            Toast.makeText(activity, R.string.password_error, Toast.LENGTH_SHORT).show();
        }
    }
}
