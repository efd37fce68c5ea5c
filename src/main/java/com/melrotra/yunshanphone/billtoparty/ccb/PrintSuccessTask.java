/*
 * Posted on the web view after a successful print; it calls androidPrintCallback(true) in the
 * page.
 */
package com.melrotra.yunshanphone.billtoparty.ccb;

class PrintSuccessTask implements Runnable {
    final CcbPayment payment;

    PrintSuccessTask(CcbPayment payment) {
        this.payment = payment;
    }

    public void run() {
        payment.webView.loadUrl("javascript:androidPrintCallback(true);");
    }
}
