/*
 * Posted to the WebView, it calls the page's _ANDROID_PRINTER_ with 'close' and the task's
 * callback id.
 */
package com.melrotra.yunshanphone.printer;

class CloseResult implements  Runnable {
    final CloseTask task;

    CloseResult(CloseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.bridge.webView.loadUrl("javascript:_ANDROID_PRINTER_('close'," + task.callbackId + ")");
    }
}
