/*
 * Posted to the WebView, it passes 'connect', the callback id and the single-quoted status string,
 * "true" on success, to _ANDROID_PRINTER_.
 */
package com.melrotra.yunshanphone.printer;

class ConnectResult implements  Runnable {

    final String message;
    final ConnectTask task;

    ConnectResult(ConnectTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        task.bridge.webView.loadUrl("javascript:_ANDROID_PRINTER_('connect'," + task.callbackId + ",'" + message + "')");
    }
}
