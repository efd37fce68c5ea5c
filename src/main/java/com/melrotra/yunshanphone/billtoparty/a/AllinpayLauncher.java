/*
 * Builds requests for the com.allinpay.usdk middleware and launches its MainActivity by explicit
 * Intent. Every method fills a RequestData with CARDTYPE, TRANSTYPE and the APP_ID and APP_KEY
 * taken from AppConfig. It stores that data in the Bundle under "REQUEST" and starts the activity
 * from the Activity last passed to getInstance. All methods but reprint use
 * startActivityForResult, so their outcome returns to that Activity's onActivityResult with the
 * given request code.
 */
package com.melrotra.yunshanphone.billtoparty.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.allinpay.usdk.core.data.BaseData;
import com.allinpay.usdk.core.data.RequestData;
import com.melrotra.AppConfig;
import com.melrotra.yunshanphone.util.DeviceInfo;

public class AllinpayLauncher {

    /**
     * Created on the first getInstance call and reused by every later one.
     */
    private static AllinpayLauncher instance;
    private Activity activity;

    private AllinpayLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the single instance after storing the given Activity, so callers pass their current
     * Activity each time.
     */
    public static AllinpayLauncher getInstance(Activity activity) {
        if (instance == null) {
            instance = new AllinpayLauncher(activity);
        } else {
            // Each call repoints the shared instance to the caller's Activity, so a launch always
            // starts from the Activity most recently passed in.
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * 通过通联中间件发起微信消费。
     *
     * @param amount      交易金额，以元为单位，精确到分
     * @param requestCode 返回结果时使用的请求码
     */
    public void sale(String amount, int requestCode) {
        Intent intent = new Intent();
        // 直连中间件的包名 和 入口Activity，通过显式的Intent方式调用中间件
        intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        RequestData reqData = new RequestData();
        // 交易金额，以元为单位，精确到分
        reqData.putValue("AMOUNT", amount);
        // 交易校验值，取当前时间戳
        reqData.putValue("TRANS_CHECK", DeviceInfo.getCurrentTimestamp());
        // 交易类型
        reqData.putValue("CARDTYPE", BaseData.CARDTYPE_WXP);
        // CARDTYPE_WXP with TRANSTYPE_SALE selects this sale; saleAlipay differs only in
        // CARDTYPE_ALP and in leaving out TRANS_CHECK.
        reqData.putValue("TRANSTYPE", BaseData.TRANSTYPE_SALE);
        // Both credentials are read from AppConfig at call time, so a change there affects the
        // next request built.
        reqData.putValue("APP_ID", AppConfig.terminalId);
        reqData.putValue("APP_KEY", AppConfig.appKey);
        // The middleware reads the request from this Serializable extra; AllinpayPayHandler reads
        // the reply from the "RESPONSE" extra.
        bundle.putSerializable("REQUEST", reqData);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Voids a bank-card transaction found by its original trace number; the amount string is sent
     * as given, and AllinpayPayHandler passes "0.00".
     */
    public void voidTransaction(String traceNo, String amount, int requestCode) {

        Intent intent = new Intent();
        // 直连中间件的包名 和 入口Activity，通过显式的Intent方式调用中间件
        intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        RequestData reqData = new RequestData();
        reqData.putValue("AMOUNT", amount);
        // 交易类型
        reqData.putValue("CARDTYPE", BaseData.CARDTYPE_BANKCARD);
        reqData.putValue("TRANSTYPE", BaseData.TRANSTYPE_VOID);
        // 原流水号
        reqData.putValue("ORIG_TRACE_NO", traceNo);
        reqData.putValue("APP_ID", AppConfig.terminalId);
        reqData.putValue("APP_KEY", AppConfig.appKey);
        bundle.putSerializable("REQUEST", reqData);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Voids a CARDTYPE_QRCODE transaction by original trace number; it differs from
     * voidQrCodeByTrace only in also putting a TRANS_CHECK entry. The request code comes first
     * here, unlike voidTransaction.
     */
    public void voidQrCode(int requestCode, String traceNo) {

        Intent intent = new Intent();
        // 直连中间件的包名 和 入口Activity，通过显式的Intent方式调用中间件
        intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        RequestData reqData = new RequestData();
        reqData.putValue("TRANS_CHECK", "");
        // 原流水号
        reqData.putValue("ORIG_TRACE_NO", traceNo);
        reqData.putValue("CARDTYPE", BaseData.CARDTYPE_QRCODE);
        reqData.putValue("TRANSTYPE", BaseData.TRANSTYPE_VOID);
        reqData.putValue("APP_ID", AppConfig.terminalId);
        reqData.putValue("APP_KEY", AppConfig.appKey);
        bundle.putSerializable("REQUEST", reqData);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);

    }

    public void voidQrCodeByTrace(int requestCode, String traceNo) {
        Intent intent = new Intent();
        // 直连中间件的包名 和 入口Activity，通过显式的Intent方式调用中间件
        intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        RequestData reqData = new RequestData();
        reqData.putValue("ORIG_TRACE_NO", traceNo);
        reqData.putValue("CARDTYPE", BaseData.CARDTYPE_QRCODE);
        reqData.putValue("TRANSTYPE", BaseData.TRANSTYPE_VOID);
        reqData.putValue("APP_ID", AppConfig.terminalId);
        reqData.putValue("APP_KEY", AppConfig.appKey);
        bundle.putSerializable("REQUEST", reqData);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the other requests, this starts the activity without a request code, so no result
     * reaches handleActivityResult; the request carries no amount.
     */
    public void reprint(String traceNo) {
        Intent intent = new Intent();
        // 直连中间件的包名 和 入口Activity，通过显式的Intent方式调用中间件
        intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        RequestData reqData = new RequestData();
        // 交易类型
        reqData.putValue("CARDTYPE", BaseData.CARDTYPE_BANKCARD);
        reqData.putValue("TRANSTYPE", BaseData.TRANSTYPE_REPRINT);
        // 原流水号
        reqData.putValue("ORIG_TRACE_NO", traceNo);
        reqData.putValue("APP_ID", AppConfig.terminalId);
        reqData.putValue("APP_KEY", AppConfig.appKey);
        bundle.putSerializable("REQUEST", reqData);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void settle(int requestCode, String transType) {
        Intent intent = new Intent();
        // 直连中间件的包名 和 入口Activity，通过显式的Intent方式调用中间件
        intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        RequestData reqData = new RequestData();
        // 交易类型
        reqData.putValue("CARDTYPE", BaseData.CARDTYPE_BANKCARD);
        // A null or empty transType falls back to TRANSTYPE_SETTLE; AllinpayPayHandler passes ""
        // normally and TRANSTYPE_REPRINT_SETTLE when isReprint is true.
        if (!TextUtils.isEmpty(transType)) {
            reqData.putValue("TRANSTYPE", transType);
        } else {
            reqData.putValue("TRANSTYPE", BaseData.TRANSTYPE_SETTLE);
        }

        reqData.putValue("APP_ID", AppConfig.terminalId);
        reqData.putValue("APP_KEY", AppConfig.appKey);
        bundle.putSerializable("REQUEST", reqData);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Takes the amount as a ready string; the handler builds it with
     * DecimalUtils.formatWithScale(2, ...), so 12.5f arrives as "12.50".
     */
    public void saleAlipay(String amount, int requestCode) {
        Intent intent = new Intent();
        // 直连中间件的包名 和 入口Activity，通过显式的Intent方式调用中间件
        intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        RequestData reqData = new RequestData();
        // 交易金额，以元为单位，精确到分
        reqData.putValue("AMOUNT", amount);
        // 交易类型
        reqData.putValue("CARDTYPE", BaseData.CARDTYPE_ALP);
        reqData.putValue("TRANSTYPE", BaseData.TRANSTYPE_SALE);
        reqData.putValue("APP_ID", AppConfig.terminalId);
        reqData.putValue("APP_KEY", AppConfig.appKey);
        bundle.putSerializable("REQUEST", reqData);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
