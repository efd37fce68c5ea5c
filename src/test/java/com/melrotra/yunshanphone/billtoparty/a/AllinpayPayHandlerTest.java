/*
 * Drives AllinpayPayHandler through the Channel helper. Each page call should start the
 * middleware's MainActivity for a result, carrying a RequestData under the REQUEST extra, and each
 * test answers with a ResponseData under RESPONSE. Sales and prints use request code 2004, and the
 * function screen's settle reprint uses 2000. A REJCODE of 00 sends the page to PAID or gives a
 * true print callback; other codes toast or give a false callback. Tests that skip Channel.install
 * see the missing-app toast instead.
 */
package com.melrotra.yunshanphone.billtoparty.a;

import static com.melrotra.yunshanphone.billtoparty.Channel.PAID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allinpay.usdk.core.data.RequestData;
import com.allinpay.usdk.core.data.ResponseData;
import com.melrotra.yunshanphone.billtoparty.BillAction;
import com.melrotra.yunshanphone.billtoparty.Channel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The Allinpay middleware channel: explicit intents carrying RequestData, ResponseData back on 2004. */
@RunWith(RobolectricTestRunner.class)
public class AllinpayPayHandlerTest {
    private Channel channel;

    @Before
    public void start() throws Exception {
        channel = new Channel(AllinpayPayHandler.class);
    }

    /**
     * Checks that the intent names the middleware's MainActivity as an explicit component, and
     * returns the serialized RequestData it carries.
     */
    private static RequestData request(Intent intent) {
        assertEquals("com.allinpay.usdk/.MainActivity", intent.getComponent().flattenToShortString());
        return (RequestData) intent.getSerializableExtra("REQUEST");
    }

    /**
     * Builds the middleware's answer: REJCODE is the code the handler tests, and REJCODE_CN is the
     * text it toasts or passes to the print callback.
     */
    private static Intent response(String rejCode, String rejCodeCn) {
        ResponseData data = new ResponseData();
        data.putValue("REJCODE", rejCode);
        data.putValue("REJCODE_CN", rejCodeCn);
        return new Intent().putExtra("RESPONSE", data);
    }

    @Test
    public void weiXinSaleReachesThePage() {
        Channel.install("com.allinpay.usdk");
        channel.page.transWeiXin(12.5f);
        IntentForResult sale = channel.started();
        RequestData request = request(sale.intent);
        assertEquals(2004, sale.requestCode);
        // The float amount is sent as text with two decimals, so 12.5 becomes 12.50 and 3f becomes
        // 3.00 below.
        assertEquals("12.50", request.getValue("AMOUNT"));
        assertEquals("WXP/SALE", request.getValue("CARDTYPE") + "/" + request.getValue("TRANSTYPE"));

        channel.answer(sale, 0, response("00", "交易成功"));
        assertEquals(PAID, channel.url());
        // After a paid sale, readM1Card answers 1111 on this channel, while the channel without a
        // payment app answers null.
        assertEquals("1111", channel.page.readM1Card());
    }

    @Test
    public void bankCardAndAliPaySalesAskForTheirCardType() {
        Channel.install("com.allinpay.usdk");
        channel.page.transBankCard(3f);
        assertEquals("3.00 BANKCARD", card(channel.started()));
        channel.page.transBankCard(4f, "T1");
        assertEquals("4.00 BANKCARD", card(channel.started()));
        channel.page.transAliPay(5f);
        assertEquals("5.00 ALP", card(channel.started()));
    }

    private static String card(IntentForResult sale) {
        RequestData request = request(sale.intent);
        assertEquals(2004, sale.requestCode);
        return request.getValue("AMOUNT") + " " + request.getValue("CARDTYPE");
    }

    @Test
    public void withoutTheMiddlewareSalesToastAndPrintsFail() {
        channel.page.transWeiXin(1f);
        assertEquals("请先安装相关支付环境", Channel.toast());
        assertNull(channel.started());

        channel.page.posPrint("小票");
        assertEquals("javascript:androidPrintCallback(false);", channel.url());
    }

    @Test
    public void aRejectedSaleOnlyToasts() {
        Channel.install("com.allinpay.usdk");
        channel.page.transWeiXin(1f);
        IntentForResult sale = channel.started();
        channel.answer(sale, 0, response("51", "余额不足"));
        assertEquals("余额不足", Channel.toast());
        assertEquals("file:///android_asset/yunshan/index.html", channel.url());
    }

    @Test
    public void receiptsPrintThroughTheMiddleware() {
        Channel.install("com.allinpay.usdk");
        channel.page.posPrint("a门店\n!合计 10\n");
        IntentForResult print = channel.started();
        RequestData request = request(print.intent);
        assertEquals("PRINT_PAPER", request.getValue("TRANSTYPE"));
        // The receipt text is rewritten before it is sent: a门店 comes out as 门店 padded with two
        // spaces on each side, and the leading ! of the total line is dropped.
        assertEquals("  门店  \n合计 10\n", request.getValue("PRINT_APPEND_TEXT"));

        channel.answer(print, 0, response("00", "打印'完成"));
        // The message is placed in a single-quoted JavaScript string, so its ' is sent with a
        // backslash in front.
        assertEquals("javascript:androidPrintCallback(true,'打印\\'完成');", channel.url());
        channel.answer(print, 0, response("E1", "缺纸"));
        assertEquals("javascript:androidPrintCallback(false,'缺纸');", channel.url());
    }

    @Test
    public void functionScreenSettlesAndVoidsOnTheMiddleware() {
        // Function screen picks need no install here: the settle reprint is still started, on
        // request code 2000.
        Channel.pick(BillAction.重打结算单, null);
        IntentForResult settle = channel.started();
        assertEquals(2000, settle.requestCode);
        assertEquals("REPRINT_SETTLE", request(settle.intent).getValue("TRANSTYPE"));

        Channel.pick(BillAction.银行卡撤销, "000123");
        RequestData voiding = request(channel.started().intent);
        // A void carries the original trace number and an amount of 0.00.
        assertEquals("VOID 000123 0.00", voiding.getValue("TRANSTYPE") + " " + voiding.getValue("ORIG_TRACE_NO") + " " + voiding.getValue("AMOUNT"));
    }
}
