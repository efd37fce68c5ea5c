/*
 * Drives an external payment app with an explicit intent whose Bundle holds the message type, pay
 * type, processing code, amount, order number, app id, timestamp and order text. Every launch goes
 * through startPaymentForOrder with request code 1, and handleActivityResult maps the returned
 * result code to toasts and page callbacks. init must run first, because it sets the activity and
 * webView used by every launch and result. Settlement, notifications and printing methods have
 * empty bodies here.
 */
package com.melrotra.yunshanphone.billtoparty.lkl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.melrotra.yunshanphone.billtoparty.PayHandler;
import com.melrotra.yunshanphone.billtoparty.TransactionType;

import java.util.Date;

public class LklPayment implements PayHandler {
    private Activity activity;
    private WebView webView;

    @Override
    public String getChannelCode() {
        return "";
    }

    @Override
    public void sale(float amount) {
        // Sale uses pay type "1" with processing code "660000", and card sale uses "0" with
        // "000000". Both go through startPayment, so the order number is the fixed "xxx".
        startPayment(amount, "1", "660000", "云膳手机版订单－－微信支付");
    }

    @Override
    public void saleWithReference(float amount, String reference) {
        startPayment(amount, "0", "000000", "云膳手机版订单－－银行卡支付");
    }

    @Override
    public void settle(boolean isReprint) {

    }

    @Override
    public void voidByTraceNo(String traceNo) {
        // A void sends a zero amount and passes the trace number as "order_no", with pay type "0"
        // and processing code "200000".
        startPaymentForOrder(0f, "0", "200000", "云膳手机版订单－－辙销银行卡支付", traceNo);
    }

    @Override
    public void refund(float amount) {
        // Refund sends the same pay type and processing code as sale; only the order info text
        // differs.
        startPayment(amount, "1", "660000", "云膳手机版订单－－支付宝支付");
    }

    @Override
    public void cancelQrCode(String traceNo) {
        // Both QR cancellations send pay type "1" with processing code "680000" and the trace
        // number as the order number.
        startPaymentForOrder(0f, "1", "680000", "云膳手机版订单－－撤销微信支付", traceNo);
    }

    @Override
    public void cancelQrCodeByTrace(String traceNo) {
        startPaymentForOrder(0f, "1", "680000", "云膳手机版订单－－辙销支付宝支付", traceNo);
    }

    @Override
    public void onTradeNotify(String notifyResult) {

    }

    @Override
    public void onRefundNotify(String notifyResult) {

    }

    @Override
    public void reprint(String traceNo) {

    }

    @Override
    public void printReceipt(String posReceipt) {
    }

    public void startPayment(float amount, String payType, String procCode, String orderInfo) {
        // Only callers of startPaymentForOrder supply a real order number; this path always sends
        // "xxx".
        startPaymentForOrder(amount, payType, procCode, orderInfo, "xxx");
    }

    public void startPaymentForOrder(float amount, String payType, String procCode, String orderInfo, String orderNo) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.lkl.cloudpos.payment", "com.lkl.cloudpos.payment.activity.MainMenuActivity"));
            Bundle bundle = new Bundle();
            bundle.putString("msg_tp", "0200");
            bundle.putString("pay_tp", payType);
            bundle.putString("proc_tp", "00");
            bundle.putString("proc_cd", procCode);
            // String concatenation uses Float.toString, so 12.5f becomes "12.5" and 0f becomes
            // "0.0".
            bundle.putString("amt", amount + "");
            bundle.putString("order_no", orderNo);
            bundle.putString("appid", activity.getPackageName());
            // The timestamp uses DateFormatter's default 14-digit pattern for the current time.
            bundle.putString("time_stamp", DateFormatter.formatDate(new Date()));
            bundle.putString("order_info", orderInfo);
            intent.putExtras(bundle);
            // Request code 1 must match the check in handleActivityResult.
            activity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException ae) {
            ae.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data, TransactionType transactionType) {
        if (requestCode == 1) {
            // RESULT_OK with 交易 calls jsCallBack, and any other TransactionType calls
            // cancelTransCallBack. Result codes other than OK, CANCELED and -2 are ignored.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (transactionType == TransactionType.交易) {
                        Toast.makeText(activity, "交易成功", Toast.LENGTH_LONG).show();
                        webView.loadUrl("javascript:angular.element(document.getElementById('jiesuanContainerView')).scope().jsCallBack();");
                    } else {
                        Toast.makeText(activity, "撤销成功", Toast.LENGTH_LONG).show();
                        webView.loadUrl("javascript:angular.element(document.getElementById('jiesuanContainerView')).scope().cancelTransCallBack();");
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    // For code -2, data and its extras must be non-null. A toast appears only when
                    // a "reason" string is present.
                    Bundle extras = data.getExtras();
                    String reason = extras.getString("reason");
                    if (reason != null) {
                        Toast.makeText(activity, "支付失败:" + reason, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    @Override
    public void init(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
