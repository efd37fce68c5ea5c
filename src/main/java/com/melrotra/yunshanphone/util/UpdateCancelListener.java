/*
 * Handles the "later" button of the update prompt by dismissing it; no download starts and the
 * updater keeps the state showUpdateDialog set.
 */
package com.melrotra.yunshanphone.util;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener{
    final AppUpdater owner;

    UpdateCancelListener(AppUpdater owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
