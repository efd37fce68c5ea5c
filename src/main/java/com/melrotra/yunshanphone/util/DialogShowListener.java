/*
 * Runs when the download progress dialog appears. It stores the dialog on the updater so
 * UpdateHandler can refresh it. It then advances the bar by the percentage already recorded,
 * unless the bar is already full.
 */
package com.melrotra.yunshanphone.util;

import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;

class DialogShowListener implements DialogInterface.OnShowListener{
    final AppUpdater owner;

    DialogShowListener(AppUpdater owner){
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        MaterialDialog progress = (MaterialDialog) dialogInterface;
        owner.progressDialog = progress;

        if (progress.getCurrentProgress() != progress.getMaxProgress()) {
            progress.incrementProgress(owner.progress);
        }
    }
}
