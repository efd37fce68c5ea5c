/*
 * Handles the confirm button of the update prompt: dismisses it, then calls startDownload, which
 * shows the progress dialog and starts the download thread.
 */
package com.melrotra.yunshanphone.util;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener{
    final AppUpdater owner;

    UpdateConfirmListener(AppUpdater owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.startDownload();
    }
}
