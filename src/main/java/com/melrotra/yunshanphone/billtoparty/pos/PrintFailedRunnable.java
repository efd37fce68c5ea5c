/*
 * Posted on the web view after a failed print. It reads the printer status from PrintHelper, shows
 * its message as a toast, and calls androidPrintCallback(false) in the page.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

import android.widget.Toast;

import com.melrotra.yunshanphone.printer.PrintHelper;

class PrintFailedRunnable implements Runnable {
    final QrPayment qrPayment;

    PrintFailedRunnable(QrPayment qrPayment) {
        this.qrPayment = qrPayment;
    }

    @Override
    public void run() {
        byte status = PrintHelper.getStatus();
        Toast.makeText(qrPayment.activity, PrintHelper.statusMessage(status), Toast.LENGTH_LONG).show();
        qrPayment.webView.loadUrl("javascript:androidPrintCallback(false);");
    }
}
