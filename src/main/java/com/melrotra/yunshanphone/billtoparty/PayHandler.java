/*
 * Contract for one payment channel. ReflectPayHandlerProvider calls init with the Activity and
 * WebView right after creating a handler. The host then calls the operation methods, and in the
 * shown implementation results come back through handleActivityResult with a TransactionType
 * naming the operation.
 */
package com.melrotra.yunshanphone.billtoparty;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

public interface PayHandler {

    String getChannelCode();

    void sale(float amount);

    void saleWithReference(float amount, String reference);

    void handleActivityResult(int requestCode, int resultCode, Intent data, TransactionType transactionType);

    void init(Activity context, WebView webView);

    void voidByTraceNo(String traceNo);

    void settle(boolean isReprint);

    void refund(float amount);

    void cancelQrCode(String traceNo);

    void cancelQrCodeByTrace(String traceNo);

    void reprint(String traceNo);

    void onTradeNotify(String notifyResult);

    void onRefundNotify(String notifyResult);

    void printReceipt(String content);

}
