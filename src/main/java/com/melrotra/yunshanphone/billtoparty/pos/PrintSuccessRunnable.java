/*
 * Posted on the web view after a successful print; it calls androidPrintCallback(true) in the
 * page.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

class PrintSuccessRunnable implements Runnable {
    final QrPayment qrPayment;

    PrintSuccessRunnable(QrPayment qrPayment) {
        this.qrPayment = qrPayment;
    }

    @Override
    public void run() {
        qrPayment.webView.loadUrl("javascript:androidPrintCallback(true);");
    }
}
