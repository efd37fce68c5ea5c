/*
 * Runnable posted to the WebView when a newer version is found; it calls the page's
 * docheckDarkLaunch JavaScript function.
 */
package com.melrotra.yunshanphone;

class DarkLaunchRunnable implements Runnable {
    final UpdateCheckCallback callback;

    DarkLaunchRunnable(UpdateCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.interaction.activity.webView.loadUrl("javascript:docheckDarkLaunch();");
    }
}
