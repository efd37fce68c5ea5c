/*
 * Drives an external payment app for a WebView-based checkout. The transaction methods build a
 * small JSON request and start a named app and transaction through AppHelper.callTrans.
 * handleActivityResult later reads the returned Intent and reports back to the page by running
 * JavaScript in the WebView. init must be called first, because the launches use the stored
 * activity and result handling uses both the activity and the WebView. Amounts travel as
 * hundredths of the given float, and printReceipt cleans receipt text and passes it, with its line
 * count, to ReceiptPrinter.
 */
package com.melrotra.yunshanphone.billtoparty.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.melrotra.yunshanphone.billtoparty.DecimalUtils;
import com.melrotra.yunshanphone.billtoparty.PayHandler;
import com.melrotra.yunshanphone.billtoparty.ReceiptPrinter;
import com.melrotra.yunshanphone.billtoparty.TransactionType;
import com.melrotra.yunshanphone.util.DeviceInfo;
import com.melrotra.yunshanphone.util.ReceiptFormatter;
import com.dorsaza.AppHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联功能实现类
 */
public class UnionPayBridge implements PayHandler {

    /**
     * Assigned only by init; it is the activity handed to AppHelper for launches and the context
     * for every toast.
     */
    private Activity context;
    /**
     * Page that receives the javascript: callbacks after transactions and prints; also set only by
     * init.
     */
    private WebView webView;

    public UnionPayBridge() {
    }

    @Override
    public String getChannelCode() {
        // Fixed value, independent of init or any other state.
        return "1111";
    }

    @Override
    public void sale(float amount) {
        JSONObject transData = new JSONObject();
        try {
            // Multiplies by 100 so the request carries hundredths, e.g. 12.5 gives 1250.0, which
            // DecimalUtils.formatDecimal turns into the amt string.
            transData.put("amt", DecimalUtils.formatDecimal(amount * 100));
            // Only a missing payment app is caught here and shown as a long toast; a JSONException
            // from put falls to the outer catch and is only printed.
            try {
                // 调用收银台
                AppHelper.callTrans(context, "POS 通", "扫一扫", transData);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace(); // 未安装手机桌面
                Toast.makeText(context, "请先安装智能桌面系统", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saleWithReference(float amount, String reference) {
        JSONObject transData = new JSONObject();
        try {
            // Same conversion as sale, but the request goes to the bank-card collection app's
            // consume transaction rather than the scan transaction.
            transData.put("amt", DecimalUtils.formatDecimal(amount * 100));
            try {
                // 调用银行卡收款
                AppHelper.callTrans(context, "银行卡收款", "消费", transData);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace(); // 未安装手机桌面
                Toast.makeText(context, "请先安装智能桌面系统", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void settle(boolean isReprint) {
    }

    @Override
    public void refund(float amount) {
        JSONObject transData = new JSONObject();
        try {
            // Builds and launches exactly the same request as sale: the amount in hundredths, sent
            // to the scan transaction.
            transData.put("amt", DecimalUtils.formatDecimal(amount * 100));
            try {
                // 调用收银台
                AppHelper.callTrans(context, "POS 通", "扫一扫", transData);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace(); // 未安装手机桌面
                Toast.makeText(context, "请先安装智能桌面系统", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data, TransactionType type) {
        // Code 1000 handles transaction results and 1001 handles printer results; other codes are
        // ignored, and under 1000 a non-OK result or null data shows nothing.
        if (requestCode == 1000) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    // resultCode "0" only means the app returned a result normally; the payment
                    // outcome itself is the resCode inside the transData JSON string, checked
                    // next. Any other resultCode shows resultMsg.
                    Map<String, String> resultMap = AppHelper.filterTransResult(data);
                    String transResultCode = resultMap.get("resultCode");
                    String resultMsg = resultMap.get("resultMsg");
                    if (transResultCode.equals("0")) {
                        try {
                            // 解析返回数据
                            String transData = resultMap.get("transData");
                            JSONObject transDataObj = new JSONObject(transData);
                            // getString throws JSONException when a key is missing, and that is
                            // caught below, so a malformed reply shows no toast.
                            String errCode = transDataObj.getString("resCode");
                            String errMsg = transDataObj.getString("resDesc");
                            Log.e("untest", "错误码" + errCode);
                            // Only resCode "00" counts as success; any other code shows resDesc.
                            // On success the type picks the page callback: 交易 runs jsCallBack, 撤销
                            // runs cancelTransCallBack, and any other type shows nothing.
                            switch (errCode) {
                                case "00":
                                    switch (type) {
                                        case 交易:
                                            Toast.makeText(context, "交易成功", Toast.LENGTH_LONG).show();
                                            // Finds the element with id jiesuanContainerView in
                                            // the loaded page, takes its AngularJS scope and calls
                                            // jsCallBack on it, so the page must define both.
                                            webView.loadUrl("javascript:angular.element(document.getElementById('jiesuanContainerView')).scope().jsCallBack();");
                                            break;
                                        case 撤销:
                                            Toast.makeText(context, "撤销成功", Toast.LENGTH_LONG).show();
                                            webView.loadUrl("javascript:angular.element(document.getElementById('jiesuanContainerView')).scope().cancelTransCallBack();");
                                            break;
                                    }
                                    break;

                                default:
                                    Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, resultMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (requestCode == 1001) {
            // With a WebView present, the page always gets exactly one print callback; it stays
            // false with the failure text when data is null.
            if (webView != null) {
                Boolean printStatus = false;
                String statusDesc = "打印失败";
                if (null != data) {
                    StringBuilder sb = new StringBuilder();
                    String printResultCode = data.getStringExtra("resultCode");
                    if (sb.append("resultCode:" + printResultCode) != null) {
                        // resultCode 0 is the only success; each listed negative code gets its own
                        // message, and any other code reuses the printer-fault text.
                        if (printResultCode.equals("0")) {
                            printStatus = true;
                            statusDesc = "打印成功";
                        } else if (printResultCode.equals("-1005")) {
                            statusDesc = "打印机缺纸";
                        } else if (printResultCode.equals("-1006")) {
                            statusDesc = "打印数据包格式错";
                        } else if (printResultCode.equals("-1007")) {
                            statusDesc = "打印机故障";
                        } else if (printResultCode.equals("-1008")) {
                            statusDesc = "打印机过热";
                        } else if (printResultCode.equals("-1009")) {
                            statusDesc = "打印未完成";
                        } else if (printResultCode.equals("-10010")) {
                            statusDesc = "打印机未装字库";
                        } else {
                            statusDesc = "打印机故障";
                        }

                    }
                }
                // Builds e.g. javascript:androidPrintCallback(false,'打印机缺纸'); the Boolean prints
                // as true or false and the description sits in single quotes.
                webView.loadUrl("javascript:androidPrintCallback(" + printStatus + ",'" + statusDesc + "');");
            }
        }
    }

    /**
     * Must run before any method that launches a transaction or handles a result, since those read
     * these two fields.
     */
    @Override
    public void init(Activity context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public void voidByTraceNo(String traceNo) {
        try {
            JSONObject request = new JSONObject();
            // Voids a bank-card sale by its original trace number under orgTraceNo; the catch
            // takes every exception, so a missing app is only logged and no toast appears.
            request.put("orgTraceNo", traceNo);
            AppHelper.callTrans(context, "银行卡收款", "撤销", request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelQrCode(String qrCode) {
        try {
            JSONObject request = new JSONObject();
            // Sends the given code under oldTraceNo to the consume-revoke transaction, the same
            // request that cancelQrCodeByTrace builds from its argument.
            request.put("oldTraceNo",qrCode);
            try {
                // 消费撤销
                AppHelper.callTrans(context, "POS 通", "消费撤销", request);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace(); // 未安装手机桌面
                Toast.makeText(context, "请先安装智能桌面系统", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelQrCodeByTrace(String oldTraceNo) {
        try {
            JSONObject request = new JSONObject();
            request.put("oldTraceNo",oldTraceNo);
            try {
                // 消费撤销
                AppHelper.callTrans(context, "POS 通", "消费撤销", request);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace(); // 未安装手机桌面
                Toast.makeText(context, "请先安装智能桌面系统", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reprint(String traceNo) {
        try {
            JSONObject request = new JSONObject();
            // Opens the bank-card app's transaction-detail view for traceNo; every failure,
            // including a missing app, is only printed.
            request.put("traceNo", traceNo);
            AppHelper.callTrans(context, "银行卡收款", "交易明细", request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTradeNotify(String content) {
        try {
            JSONObject request = new JSONObject();
            // Opens the scan app's transaction-detail view for the voucher number; onRefundNotify
            // sends the same transaction keyed by traceNo instead.
            request.put("voucherNo", content);
            AppHelper.callTrans(context, "POS 通", "交易明细", request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefundNotify(String content) {
        try {
            JSONObject request = new JSONObject();
            request.put("traceNo", content);
            AppHelper.callTrans(context, "POS 通", "交易明细", request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void printReceipt(String receipt) {
        try {
            receipt = DeviceInfo.stripMarkup(receipt);
            // Counts lines after the markup is stripped, so the count covers printable text only;
            // the later null removal deletes no newline and so does not change the count.
            int number = DeviceInfo.countLines(receipt);
            // Encodes to UTF-8 and decodes with the platform default charset, which is UTF-8 on
            // Android, so the text normally comes back unchanged.
            receipt = new String(receipt.getBytes("utf-8"));
            // 剔掉包含的"null"字符串
            receipt = receipt.replaceAll("null", "");
            // The replaceAll above removes the letters null wherever they occur, even inside
            // words, so 'nullable' becomes 'able' before ReceiptFormatter lays the text out.
            ReceiptPrinter.printText(context, number, ReceiptFormatter.formatReceipt(receipt));
        } catch (Exception e) {
            // Any exception, from the charset or from printing, is printed and logged under the
            // tag 异常; nothing is retried and the caller is not told.
            e.printStackTrace();
            Log.e("异常", "t"+e.toString());
        }
    }
}
