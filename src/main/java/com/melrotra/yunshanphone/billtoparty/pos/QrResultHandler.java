/*
 * Parses the reply JSON into TransData, then posts a QrResultRunnable on the web view so the toast
 * and page callback run on the UI thread.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

import android.util.Log;

import com.google.gson.Gson;

class QrResultHandler implements TransResultListener {
    final QrPayment qrPayment;

    QrResultHandler(QrPayment qrPayment) {
        this.qrPayment = qrPayment;
    }

    @Override
    public void onResult(String result) {
        Gson gson = new Gson();
        TransData transData = gson.fromJson(result, TransData.class);
        Log.e("Tobias", "Tobias Test iiiiiiiiiiiiiiiii doTrans resString = " + result);
        qrPayment.webView.post(new QrResultRunnable(this, transData));
    }

}
