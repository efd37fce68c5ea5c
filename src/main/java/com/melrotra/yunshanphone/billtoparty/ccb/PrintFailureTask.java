/*
 * Posted on the web view after a failed print; it calls androidPrintCallback(false) in the page.
 */
package com.melrotra.yunshanphone.billtoparty.ccb;

class PrintFailureTask implements Runnable {
    final CcbPayment payment;

    PrintFailureTask(CcbPayment payment) {
        this.payment = payment;
    }

    public void run() {
        payment.webView.loadUrl("javascript:androidPrintCallback(false);");
    }
}
