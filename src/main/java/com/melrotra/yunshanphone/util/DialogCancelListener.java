/*
 * Cancel listener attached to the download progress dialog; it keeps the updater but onCancel does
 * nothing, so cancelling leaves the download running and cancelled unchanged.
 */
package com.melrotra.yunshanphone.util;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener{
    final AppUpdater owner;

    DialogCancelListener(AppUpdater owner){
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
