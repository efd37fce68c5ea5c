package com.melrotra.yunshanphone.printer;

class PrintResult implements  Runnable {
    final PrintTask task;

    PrintResult(PrintTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Only the action and callback id are passed; no status reaches the page.
        task.bridge.webView.loadUrl("javascript:_ANDROID_PRINTER_('print'," + task.callbackId + ")");
    }
}
