/*
 * Runnable that moves the activity's WebView back one history entry, and does nothing when there
 * is none.
 */
package com.melrotra.yunshanphone;

class GoBackRunnable implements Runnable {
    final MainActivity.JsInteraction interaction;

    GoBackRunnable(MainActivity.JsInteraction interaction) {
        this.interaction = interaction;
    }

    @Override
    public void run() {
        if (this.interaction.activity.webView.canGoBack()) {
            this.interaction.activity.webView.goBack();
        }
    }
}
