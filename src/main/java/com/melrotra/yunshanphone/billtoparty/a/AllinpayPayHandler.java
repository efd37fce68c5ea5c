/*
 * Implements PayHandler on top of the com.allinpay.usdk middleware. Several operations first check
 * that the middleware package is installed. Float amounts are formatted to two decimals, and the
 * middleware activity is started with request code 2004, while settlement uses 2000. The host
 * forwards Activity results to handleActivityResult. That method unpacks RESPONSE, decides success
 * from the result code and REJCODE, and reports back to the page by running JavaScript in the
 * WebView. init must run first, since the operations and result handling use the stored activity
 * and webView.
 */
package com.melrotra.yunshanphone.billtoparty.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.allinpay.usdk.core.data.BaseData;
import com.allinpay.usdk.core.data.RequestData;
import com.allinpay.usdk.core.data.ResponseData;
import com.melrotra.AppConfig;
import com.melrotra.yunshanphone.billtoparty.DecimalUtils;
import com.melrotra.yunshanphone.billtoparty.PayHandler;
import com.melrotra.yunshanphone.billtoparty.TransactionType;
import com.melrotra.yunshanphone.util.DeviceInfo;
import com.melrotra.yunshanphone.util.ReceiptFormatter;

public class AllinpayPayHandler implements PayHandler {

    /**
     * Set by init; handleActivityResult and printReceipt run page callbacks through it.
     */
    WebView webView;
    private Activity activity;

    @Override
    public String getChannelCode() {
        return "1111";
    }

    @Override
    public void sale(float amount) {
        // Without the middleware the explicit Intent would throw ActivityNotFoundException, so a
        // toast is shown and nothing starts.
        if (!DeviceInfo.isPackageInstalled("com.allinpay.usdk")) {
            Toast.makeText(activity, "请先安装相关支付环境", Toast.LENGTH_LONG).show();
            return;
        }

        // The amount is rounded half up to two decimals, so 12.5f becomes "12.50"; code 2004
        // routes the result into handleActivityResult.
        AllinpayLauncher.getInstance(activity).sale(DecimalUtils.formatWithScale(2,amount), 2004);
    }

    @Override
    public void saleWithReference(float amount, String reference) {
        if (!DeviceInfo.isPackageInstalled("com.allinpay.usdk")) {
            Toast.makeText(activity, "请先安装相关支付环境", Toast.LENGTH_LONG).show();
            return;
        }

        // Builds a bank-card sale request inline instead of going through AllinpayLauncher, with
        // the same request code 2004.
        Intent intent = new Intent();
        // 直连中间件的包名 和 入口Activity，通过显式的Intent方式调用中间件
        intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        RequestData reqData = new RequestData();
        // 交易金额，以元为单位，精确到分
        reqData.putValue("AMOUNT", DecimalUtils.formatWithScale(2, amount));
        // 交易类型
        reqData.putValue("CARDTYPE", BaseData.CARDTYPE_BANKCARD);
        reqData.putValue("TRANSTYPE", BaseData.TRANSTYPE_SALE);
        reqData.putValue("APP_ID", AppConfig.terminalId);
        reqData.putValue("APP_KEY", AppConfig.appKey);
        bundle.putSerializable("REQUEST", reqData);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 2004);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data, TransactionType transactionType) {
        // Only code 2004 is handled, so settlement results, started with 2000, are ignored here; a
        // null Intent or missing extras also end handling.
        if (requestCode == 2004) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                Log.i("mylog", String.valueOf(bundle));
                if (bundle != null) {
                    ResponseData response = (ResponseData) bundle.getSerializable("RESPONSE");
                    String rejCode = response.getValue("REJCODE");
                    String rejCodeCn = response.getValue("REJCODE_CN");
                    // Success needs both resultCode 0 and REJCODE "00"; REJCODE_CN is the text
                    // shown in the toast or passed to the page.
                    if (resultCode == 0 && rejCode.equals("00")) {
                        switch (transactionType) {
                            case 无操作:
                                break;

                            case 交易:
                                // Calls jsCallBack on the Angular scope of the element with id
                                // jiesuanContainerView, so that element must exist in the loaded
                                // page.
                                webView.loadUrl("javascript:angular.element(document.getElementById('jiesuanContainerView')).scope().jsCallBack();");
                                break;

                            case 撤销:
                                webView.loadUrl("javascript:angular.element(document.getElementById('jiesuanContainerView')).scope().cancelTransCallBack();");
                                break;

                            case 打印:
                                webView.loadUrl("javascript:androidPrintCallback(true,'" + escapeJs(rejCodeCn) + "');");
                                break;
                        }
                    } else {
                        // On failure only 打印 notifies the page; the other types just get the toast
                        // below with REJCODE_CN.
                        switch (transactionType) {
                            case 无操作:
                                break;

                            case 交易:
                                break;

                            case 撤销:
                                break;

                            case 打印:
                                webView.loadUrl("javascript:androidPrintCallback(false,'" + escapeJs(rejCodeCn) + "');");
                                break;
                        }
                        Toast.makeText(activity, rejCodeCn, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.e("", "No extras provided");
                }
            }
        }
    }

    // 转义后才能放进单引号包围的 JS 字符串
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled: it's becomes it\'s. A null value stays null and is concatenated as the text
        // null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void init(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void voidByTraceNo(String traceNo) {

        // The amount is sent as a fixed "0.00"; only the trace number identifies the transaction
        // to void.
        AllinpayLauncher.getInstance(activity).voidTransaction(traceNo, "0.00", 2004);
    }

    @Override
    public void settle(boolean isReprint) {
        // Settlement uses request code 2000, which handleActivityResult does not process.
        if (isReprint) {
            AllinpayLauncher.getInstance(activity).settle(2000, BaseData.TRANSTYPE_REPRINT_SETTLE);
        }
        else {
            AllinpayLauncher.getInstance(activity).settle(2000, "");
        }
    }

    @Override
    public void refund(float amount) {
        if (!DeviceInfo.isPackageInstalled("com.allinpay.usdk")) {
            Toast.makeText(activity, "请先安装相关支付环境", Toast.LENGTH_LONG).show();
            return;
        }

        AllinpayLauncher.getInstance(activity).saleAlipay(DecimalUtils.formatWithScale(2, amount), 2004);
    }

    @Override
    public void cancelQrCode(String traceNo) {
        AllinpayLauncher.getInstance(activity).voidQrCode(2004, traceNo);
    }

    @Override
    public void cancelQrCodeByTrace(String traceNo) {
        if (!DeviceInfo.isPackageInstalled("com.allinpay.usdk")) {
            Toast.makeText(activity, "请先安装相关支付环境", Toast.LENGTH_LONG).show();
            return;
        }

        AllinpayLauncher.getInstance(activity).voidQrCodeByTrace(2004, traceNo);
    }

    @Override
    public void reprint(String traceNo) {
        // Reprint is started without a result, so the page gets no callback for it.
        AllinpayLauncher.getInstance(activity).reprint(traceNo);
    }

    @Override
    public void onTradeNotify(String notifyResult) {

    }

    @Override
    public void onRefundNotify(String notifyResult) {

    }

    @Override
    public void printReceipt(String content) {
        if (!DeviceInfo.isPackageInstalled("com.allinpay.usdk")) {
            Toast.makeText(activity, "请先安装相关支付环境", Toast.LENGTH_LONG).show();
            // post queues the callback on the WebView's thread, so the page receives
            // androidPrintCallback(false) even though no print starts.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:androidPrintCallback(false);");
                }
            });
            return;
        }

        content = ReceiptFormatter.formatReceipt(content);

        try {
            content = new String(content.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // 直连中间件的包名 和 入口Activity，通过显式的Intent方式调用中间件
        intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        RequestData reqData = new RequestData();
        // 交易类型
        reqData.putValue("CARDTYPE", BaseData.CARDTYPE_BANKCARD);
        // TRANSTYPE_PRINT_PAPER with PRINT_APPEND_TEXT prints the formatted text. Its result
        // arrives with code 2004, and when it is forwarded with 打印 the page gets
        // androidPrintCallback.
        reqData.putValue("TRANSTYPE", BaseData.TRANSTYPE_PRINT_PAPER);
        // 要单独打印的内容
        reqData.putValue("PRINT_APPEND_TEXT", content);
        reqData.putValue("APP_ID", AppConfig.terminalId);
        reqData.putValue("APP_KEY", AppConfig.appKey);
        bundle.putSerializable("REQUEST", reqData);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 2004);
    }

}
