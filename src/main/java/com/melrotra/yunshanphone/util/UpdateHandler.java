/*
 * Applies DownloadTask's messages on the thread whose looper the handler is bound to. Code 1
 * refreshes the progress dialog's text and bar from the updater's fields. Code 2 closes the
 * dialogs and calls installApk, and code 3 shows a failure toast and closes the progress dialog.
 * Other codes are ignored.
 */
package com.melrotra.yunshanphone.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
    final AppUpdater owner;

    UpdateHandler(AppUpdater owner){
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.progressDialog.setContent("文件大约" + owner.fileSize + "请等待");
                // Sets the absolute percentage, unlike the show listener, which increments the
                // bar.
                owner.progressDialog.setProgress(owner.progress);
                break;

            case 2:
                if (owner.downloadDialog != null) {
                    owner.downloadDialog.dismiss();
                }

                if(owner.progressDialog != null){
                    owner.progressDialog.dismiss();
                }

                // The dialogs close first; installApk still checks the file and its signatures and
                // may return without installing.
                owner.installApk();
                break;

            case 3:
                Toast.makeText(owner.context, "更新失败，请稍候再试", Toast.LENGTH_LONG)
                        .show();

                if(owner.progressDialog != null){
                    owner.progressDialog.dismiss();
                }
                break;

            default:
                break;
        }
    }
}
