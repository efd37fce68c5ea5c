/*
 * WebView client that loads every requested URL in the same view.
 */
package com.melrotra.yunshanphone;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the page's links inside the WebView.
 */
class MainWebViewClient extends WebViewClient {
    final MainActivity activity;

    MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells WebView the load was handled here, so no other app is asked to open
        // the link.
        return true;
    }
}
