/*
 * Implements PayHandler with bodies that do nothing: no sale, void, settle, print or notify call
 * starts an activity or touches the page, and handleActivityResult ignores every result. Only init
 * does work, keeping the activity and WebView in public fields.
 */
package com.melrotra.yunshanphone.billtoparty;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

public class EmptyPayHandler implements PayHandler {

    @Override
    public String getChannelCode() {
        // Returns null rather than a channel code, so code that compares channel codes sees null
        // for this handler.
        return null;
    }

    @Override
    public void sale(float amount) {

    }

    @Override
    public void saleWithReference(float amount, String reference) {

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data, TransactionType transactionType) {

    }

    /**
     * Public, and set only by init; both stay null until init runs.
     */
    public WebView webView;
    public Activity activity;

    @Override
    public void init(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void voidByTraceNo(String traceNo) {

    }

    @Override
    public void settle(boolean isReprint) {

    }

    @Override
    public void refund(float amount) {

    }

    @Override
    public void cancelQrCode(String traceNo) {

    }

    @Override
    public void cancelQrCodeByTrace(String traceNo) {

    }

    @Override
    public void reprint(String traceNo) {

    }

    @Override
    public void onTradeNotify(String notifyResult) {

    }

    @Override
    public void onRefundNotify(String notifyResult) {

    }

    @Override
    public void printReceipt(String content) {

    }

}
