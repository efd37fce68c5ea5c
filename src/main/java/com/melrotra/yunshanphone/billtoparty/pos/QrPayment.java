/*
 * Builds a TransData for each sale, void or refund and turns it into JSON with Gson. It sends the
 * JSON through a new PosServiceClient with a QrResultHandler that shows the reply. Receipts are
 * printed through PrintHelper, and the outcome goes back to the page through runnables posted on
 * the inherited webView.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

import android.util.Log;

import com.google.gson.Gson;
import com.melrotra.yunshanphone.billtoparty.EmptyPayHandler;
import com.melrotra.yunshanphone.billtoparty.FloatFormatter;
import com.melrotra.yunshanphone.printer.PrintHelper;
import com.melrotra.yunshanphone.util.DeviceInfo;
import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;

public class QrPayment extends EmptyPayHandler {

    @Override
    public void sale(float amount) {
        // Sale and refund are both QR transactions of type "125"; they differ only in the QR label
        // sent as the pay type.
        doQrTrans(PosTransType.QR_TRANS_TYPE_WEIXIN.getCode(), amount);
    }

    @Override
    public void saleWithReference(float amount, String reference) {
        TransData transData = new TransData();
        // A card sale sends type "103" with the formatted amount.
        transData.setTransType(PosTransType.GENERALPAY.getCode());
        transData.setAmount(FloatFormatter.formatFloat(amount));
        Gson gson = new Gson();
        String dataString = gson.toJson(transData, TransData.class);
        doTrans(dataString);
    }

    @Override
    public void voidByTraceNo(String traceNo) {
        TransData transData = new TransData();
        transData.setTransType(PosTransType.TRANS_VOID.getCode());
        // Gson leaves null fields out by default, so a void is sent as
        // {"transType":"114","origRef":"<traceNo>"} with no amount.
        transData.setOrigRef(traceNo);
        Gson gson = new Gson();
        String dataString = gson.toJson(transData, TransData.class);
        doTrans(dataString);
    }

    @Override
    public void refund(float amount) {
        doQrTrans(PosTransType.QR_TRANS_TYPE_ALIPAY.getCode(), amount);
    }

    private void doQrTrans(String type, float amount) {
        TransData transData = new TransData();
        transData.setTransType(PosTransType.TRANS_QR.getCode());
        transData.setAmount(FloatFormatter.formatFloat(amount));
        transData.setPayType(type);
        Gson gson = new Gson();
        String dataString = gson.toJson(transData, TransData.class);
        doTrans(dataString);
    }

    @Override
    public void printReceipt(String posReceipt) {
        String stripHtml = DeviceInfo.stripMarkup(posReceipt);
        // When the printer is not ready, failure is reported without printing. Success is reported
        // only if printText returns without throwing.
        if (PrintHelper.isReady()) {
            try {
                PrintHelper.printText(stripHtml);
                notifyPrintSuccess();
                return;
            } catch (JniException e) {
                e.printStackTrace();
            } catch (CoreException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyPrintFailed();
        } else {
            notifyPrintFailed();
        }
    }

    private void notifyPrintFailed() {
        // View.post runs the runnable on the UI thread, where the toast and loadUrl calls belong.
        webView.post(new PrintFailedRunnable(this));
    }

    private void notifyPrintSuccess() {
        webView.post(new PrintSuccessRunnable(this));
    }

    private void doTrans(String transData) {
        Log.e("Tobias", "Tobias Test iiiiiiiiiiiiiiiii doTrans transData = " + transData);
        // Each call creates a new client, but the data and listener it stores are static and
        // replace any earlier ones.
        PosServiceClient client = new PosServiceClient();
        client.startTrans(transData, new QrResultHandler(this));
    }
}
