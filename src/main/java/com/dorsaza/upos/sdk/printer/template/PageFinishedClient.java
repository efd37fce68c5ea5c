/*
 * When the template page finishes loading, schedules the owner's first size check after
 * retryDelayMs rather than reading the size at once.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageFinishedClient extends WebViewClient {

    final AbsPrinterTemplate owner;

    PageFinishedClient(AbsPrinterTemplate owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(AbsPrinterTemplate.TAG, "onPageFinished() ========");
        Log.d(AbsPrinterTemplate.TAG, "onPageFinished(), Content.height=" + view.getContentHeight());
        owner.handler.sendEmptyMessageDelayed(AbsPrinterTemplate.checkSizeMessage, owner.retryDelayMs);
    }
}
