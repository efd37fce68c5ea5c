/*
 * Polls the hidden WebView until it reports a nonzero width and content height, then gives the
 * capture size to the converter and starts rendering.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PageSizeHandler extends Handler {

    final AbsPrinterTemplate owner;

    PageSizeHandler(AbsPrinterTemplate owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AbsPrinterTemplate.checkSizeMessage) {
            int contentWidth = owner.webView.getWidth();
            int contentHeight = owner.webView.getContentHeight();

            // getContentHeight is in CSS pixels while getWidth is in screen pixels, so the height
            // is scaled by density; for example, 1000 at density 2 gives 2000.
            int scaledHeight = (int)(contentHeight * owner.density);
            Log.d(AbsPrinterTemplate.TAG, "contentWidth is " + contentWidth + " content height is " + contentHeight + ", retry time is " + owner.retryCount);

            if (contentHeight <= 0 || contentWidth <= 0) {
                // Allows up to 5 re-checks, retryDelayMs apart. After that it uses a fallback 1
                // pixel wide and density pixels high, so rendering still proceeds.
                if (owner.retryCount < 5) {
                    owner.handler.sendEmptyMessageDelayed(AbsPrinterTemplate.checkSizeMessage, owner.retryDelayMs);
                    owner.retryCount++;
                    return;
                } else {
                    // give up waiting and render a minimal page
                    scaledHeight = (int)(1 * owner.density);
                    contentWidth = 1;
                }
            }

            // Reset so that the next page starts with a full set of retries.
            owner.retryCount = 0;

            owner.converter.setRenderSize(contentWidth, scaledHeight);
            owner.converter.start();
        }
    }
}
