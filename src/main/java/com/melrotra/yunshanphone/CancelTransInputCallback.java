/*
 * Dialog input callback that compares the typed text with the configured function password. On a
 * match it sets the activity's transactionType to 撤销 and asks its billToPartyHandler to void the
 * stored transaction id; otherwise it shows a password error toast.
 */
package com.melrotra.yunshanphone;

import android.content.DialogInterface;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrotra.AppConfig;
import com.melrotra.yunshanphone.billtoparty.TransactionType;

/**
 * Voids the transaction for the right password.
 */
class CancelTransInputCallback implements MaterialDialog.InputCallback {
    final MainActivity.JsInteraction interaction;
    final String transactionId;

    CancelTransInputCallback(MainActivity.JsInteraction interaction, String transactionId) {
        this.interaction = interaction;
        this.transactionId = transactionId;
    }

    @Override
    public void onInput(DialogInterface dialog, CharSequence input) {
        MainActivity activity = this.interaction.activity;
        // When no functionPassword is configured, every input fails, including an empty one.
        if (AppConfig.isFunctionPassword(input)) {
            activity.transactionType = TransactionType.撤销;
            activity.billToPartyHandler.voidByTraceNo(this.transactionId);
        } else {
            Toast.makeText(activity, R.string.password_error, Toast.LENGTH_SHORT).show();
        }
    }
}
