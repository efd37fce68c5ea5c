/*
 * Sends card sales and voids to an external payment app through an explicit intent with request
 * code 1, and turns the result into toasts and calls into the web page. handleActivityResult reads
 * the "responsecode" extra and picks the page callback from the TransactionType the caller passes
 * in. printReceipt prints the receipt on the device printer once markup is stripped. It then
 * reports the outcome to the page by posting PrintSuccessTask or PrintFailureTask on the inherited
 * webView.
 */
package com.melrotra.yunshanphone.billtoparty.ccb;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.melrotra.yunshanphone.billtoparty.EmptyPayHandler;
import com.melrotra.yunshanphone.billtoparty.FloatFormatter;
import com.melrotra.yunshanphone.billtoparty.TransactionType;
import com.melrotra.yunshanphone.util.DeviceInfo;
import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.printer.PrintManager;
import com.pax.spos.core.printer.constrants.PrintAlignStyle;

public class CcbPayment extends EmptyPayHandler {
    /**
     * If the package is missing, the user sees a toast and no intent is sent. Any exception while
     * the intent is built or launched is only printed, so the caller gets no signal.
     */
    private void startCcbSdk(float amount, String traceNo, TransType transType) {
        boolean installed = DeviceInfo.isPackageInstalled("com.pax.ccb");
        if (!installed) {
            Toast.makeText(activity, "请先安装建行'银行卡'App", Toast.LENGTH_LONG).show();
            return;
        }
        Log.e("Tobias", "Tobias Test iiiiiiiiiiiiii callCCBSDK jiaoYiUuid = " + traceNo);
        Intent intent = new Intent();
        try {
            intent.setComponent(new ComponentName("com.pax.ccb",
                    "com.pax.ccb.MainActivity"));
            intent.putExtra("type", transType.getCode());
            intent.setAction("com.pax.to.card");
            intent.putExtra("appid", "YOUR_APP_ID");
            intent.putExtra("sequencenumber", traceNo);
            // Voids pass 0f here, so a void always sends the formatted zero amount.
            intent.putExtra("amount", FloatFormatter.formatFloat(amount));
            Log.d("TAG", "process");
            // Request code 1 must match the case 1 branch in handleActivityResult, or the result
            // is ignored.
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saleWithReference(float amount, String reference) {
        // The reference is sent as the "sequencenumber" extra, with type code "120".
        startCcbSdk(amount, reference, TransType.TRANS_SALE);
    }


    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data, TransactionType transactionType) {
        Log.d("TAG", "接收的requestCode" + requestCode);
        // Only request code 1 is handled. On a non-OK result code no toast is shown, and on
        // RESULT_OK the data intent must be non-null.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String resCode = data.getStringExtra("responsecode");
                    if ("00".equals(resCode)) {
                        // Only 交易 and 撤销 trigger a page callback; any other TransactionType with
                        // "00" does nothing.
                        switch (transactionType) {
                            case 交易:
                                Toast.makeText(activity, "交易成功", Toast.LENGTH_LONG).show();
                                webView.loadUrl("javascript:angular.element(document.getElementById('jiesuanContainerView')).scope().jsCallBack();");
                                break;
                            case 撤销:
                                Toast.makeText(activity, "撤销成功", Toast.LENGTH_LONG).show();
                                webView.loadUrl("javascript:angular.element(document.getElementById('jiesuanContainerView')).scope().cancelTransCallBack();");
                                break;
                        }
                    } else {
                        Toast.makeText(activity, "交易失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void voidByTraceNo(String traceNo) {
        // The trace number goes out as the sequence number with type code "122" and a zero amount.
        startCcbSdk(0f, traceNo, TransType.TRANS_SALE_CANCEL);
    }

    @Override
    public void printReceipt(String receipt) {
        String stripHtml = DeviceInfo.stripMarkup(receipt);
        try {
            PrintManager printManager = PrintManager.getInstance();
            printManager.InitPrinter();
            printManager.SetFont((byte) 1, (byte) 2);
            // The stripped text is printed with one blank line before it and seven after it.
            printManager.FormatPrnText("\n" + stripHtml + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n", PrintAlignStyle.ALIGN_LEFT);
            printManager.StartPrint((byte) 0);
            // The early return skips the failure post. Any exception from the printer calls falls
            // through to PrintFailureTask instead.
            webView.post(new PrintSuccessTask(this));
            return;
        } catch (JniException e) {
            e.printStackTrace();
        } catch (CoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.post(new PrintFailureTask(this));
    }
}
