package com.melrotra.yunshanphone.billtoparty.pos;

import android.util.Log;

import com.google.gson.Gson;

class QrResultHandler implements TransResultListener {
    final QrPayment outer;

    QrResultHandler(QrPayment outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(String result) {
        Gson gson = new Gson();
        TransData transData = gson.fromJson(result, TransData.class);
        Log.e("Tobias", "Tobias Test iiiiiiiiiiiiiiiii doTrans resString = " + result);
        outer.webView.post(new QrResultRunnable(this, transData));
    }

}
