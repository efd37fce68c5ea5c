package com.melrotra.yunshanphone.printer;

class PrintResult implements  Runnable {
    final PrintTask task;
    final boolean sent;

    PrintResult(PrintTask task, boolean sent) {
        this.task = task;
        this.sent = sent;
    }

    @Override
    public void run() {
        // The action and callback id; a failed send adds its message as the third argument.
        task.bridge.webView.loadUrl("javascript:_ANDROID_PRINTER_('print'," + task.callbackId + (sent ? "" : ",'打印失败'") + ")");
    }
}
