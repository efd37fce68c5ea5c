/*
 * Chrome client for the main WebView that logs only each console message's text, at info level
 * under the tag yunshan.
 */
package com.melrotra.yunshanphone;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Writes the page's console messages to the log.
 */
class MainWebChromeClient extends WebChromeClient {
    final MainActivity activity;

    MainWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.i("yunshan", consoleMessage.message());
        // Returning true marks the message as handled.
        return true;
    }
}
