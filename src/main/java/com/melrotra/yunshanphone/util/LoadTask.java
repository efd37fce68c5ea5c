/*
 * Performs one GET for DataLoader on a worker thread and reports to the callback on that same
 * thread, so callers must post any UI work back to the main thread.
 */
package com.melrotra.yunshanphone.util;

import android.text.TextUtils;

import com.melrotra.yunshanphone.bridge.HttpRequest;

class LoadTask implements Runnable {
    final DataLoader owner;
    final String url;
    final LoadCallback callback;

    LoadTask(DataLoader owner) {
        this.owner = owner;
        this.url = owner.url;
        this.callback = owner.callback;
    }

    @Override
    public void run() {
        HttpRequest request = new HttpRequest(url);

        try {
            String result = request.get();
            // A null or empty response goes to onError rather than onResult.
            if(!TextUtils.isEmpty(result)){
                callback.onResult(result);
            }else{
                callback.onError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError();
        }


    }
}
