/*
 * Runnable run on the UI thread by UpdateCheckCallback.onError; shows a short fixed toast through
 * the application context.
 */
package com.melrotra.yunshanphone;

import android.widget.Toast;

class UpdateFailedToast implements Runnable {
    final UpdateCheckCallback callback;

    UpdateFailedToast(UpdateCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(this.callback.interaction.activity.getApplicationContext(), "检查更新失败", Toast.LENGTH_SHORT).show();
    }
}
