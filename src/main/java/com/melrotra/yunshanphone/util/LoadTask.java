package com.melrotra.yunshanphone.util;

import android.text.TextUtils;

import com.melrotra.yunshanphone.bridge.HttpRequest;

class LoadTask implements Runnable {
    final DataLoader owner;

    LoadTask(DataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpRequest request = new HttpRequest(owner.url);

        try {
            String result = request.get();
            // A null or empty body counts as failure, so onResult only ever receives a non-empty
            // string.
            if(!TextUtils.isEmpty(result)){
                owner.callback.onResult(result);
            }else{
                owner.callback.onError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.callback.onError();
        }


    }
}
