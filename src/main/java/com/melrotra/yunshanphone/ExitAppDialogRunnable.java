/*
 * Runnable that shows an exit confirmation dialog on the JsInteraction's activity, titled with the
 * device-unavailable string. Only a positive button is set, and pressing it finishes the activity.
 */
package com.melrotra.yunshanphone;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether to leave the app and finishes the activity when confirmed.
 */
class ExitAppDialogRunnable implements Runnable {
    final MainActivity.JsInteraction interaction;

    ExitAppDialogRunnable(MainActivity.JsInteraction interaction) {
        this.interaction = interaction;
    }

    @Override
    public void run() {
        // AlertDialog must be built and shown on the UI thread, so run has to execute there.
        new AlertDialog.Builder(this.interaction.activity)
                .setTitle(this.interaction.activity.getString(R.string.utils_device_unavailable))
                .setMessage(this.interaction.activity.getString(R.string.exit_app))
                .setPositiveButton(this.interaction.activity.getString(R.string.device_check_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog has no negative button, so dismissing it any other
                                // way leaves the activity running.
                                interaction.activity.finish();
                            }
                        }).show();
    }
}
