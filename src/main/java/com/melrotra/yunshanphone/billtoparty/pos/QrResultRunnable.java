/*
 * Shows the outcome of a device service reply as a toast, and on success calls the matching
 * function in the page.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

import android.widget.Toast;

class QrResultRunnable implements Runnable {
    final QrResultHandler handler;
    final TransData transData;

    QrResultRunnable(QrResultHandler handler, TransData transData) {
        this.handler = handler;
        this.transData = transData;
    }

    @Override
    public void run() {
        // A reply counts as a void only when its transType is "114". Any other value, including a
        // missing one, is handled as a sale.
        if (PosTransType.TRANS_VOID.getCode().equals(transData.getTransType())) {
            // Success requires responseCode "00"; a failure shows only a toast and calls nothing
            // in the page.
            if ("00".equals(transData.getResponseCode())) {
                Toast.makeText(this.handler.qrPayment.activity, "撤销成功", Toast.LENGTH_LONG).show();
                this.handler.qrPayment.webView.loadUrl("javascript:angular.element(document.getElementById('jiesuanContainerView')).scope().cancelTransCallBack();");
            } else {
                Toast.makeText(this.handler.qrPayment.activity, "撤销失败", Toast.LENGTH_LONG).show();
            }
        } else {
            if ("00".equals(transData.getResponseCode())) {
                Toast.makeText(this.handler.qrPayment.activity, "交易成功", Toast.LENGTH_LONG).show();
                this.handler.qrPayment.webView.loadUrl("javascript:angular.element(document.getElementById('jiesuanContainerView')).scope().jsCallBack();");
            } else {
                Toast.makeText(this.handler.qrPayment.activity, "交易失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
