/*
 * Checks QrPayment against the test's PosService, which is installed with the response code it
 * will answer. Each page call sends one TransData JSON object, which is recorded in
 * service.received. An answer of 00 sends the page to PAID or VOIDED and toasts success.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

import static com.melrotra.yunshanphone.billtoparty.Channel.PAID;
import static com.melrotra.yunshanphone.billtoparty.Channel.VOIDED;
import static org.junit.Assert.assertEquals;

import com.melrotra.yunshanphone.billtoparty.BillAction;
import com.melrotra.yunshanphone.billtoparty.Channel;

import apps.PosService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The POS service channel: TransData JSON sent to the bound service, its answer back through a_2. */
@RunWith(RobolectricTestRunner.class)
public class QrPaymentTest {
    private Channel channel;

    @Before
    public void start() throws Exception {
        channel = new Channel(QrPayment.class);
    }

    @Test
    public void weiXinSaleReachesThePage() {
        PosService service = PosService.install("00");
        channel.page.transWeiXin(12.5f);
        assertEquals(PAID, channel.url());
        assertEquals("[{\"transType\":\"125\",\"amount\":\"1250\",\"payType\":\"微信支付\"}]", service.received.toString());
        assertEquals("交易成功", Channel.toast());
    }

    @Test
    public void everySaleReachesTheService() {
        PosService service = PosService.install("00");
        channel.page.transBankCard(2f, "T1");
        channel.url();
        channel.page.transAliPay(3f);
        channel.url();
        channel.page.transBankCard(4f);
        channel.url();
        // Bank card sales are transType 103 with no payType. WeiXin and AliPay share 125 and
        // differ only in payType. All amounts go in cents.
        assertEquals("[{\"transType\":\"103\",\"amount\":\"200\"}, "
                + "{\"transType\":\"125\",\"amount\":\"300\",\"payType\":\"支付宝\"}, "
                + "{\"transType\":\"103\",\"amount\":\"400\"}]", service.received.toString());
    }

    @Test
    public void anAmountOfMoreDecimalsIsSentInCents() {
        PosService service = PosService.install("00");
        channel.page.transWeiXin(12.345f);
        channel.url();
        // 12.345f is sent as 1235 cents: the third decimal is rounded rather than cut off.
        assertEquals("[{\"transType\":\"125\",\"amount\":\"1235\",\"payType\":\"微信支付\"}]", service.received.toString());
    }

    @Test
    public void aDeclinedSaleOnlyToasts() {
        PosService.install("51");
        channel.page.transWeiXin(1f);
        // A 51 answer leaves the page on its start URL.
        assertEquals("file:///android_asset/yunshan/index.html", channel.url());
        assertEquals("交易失败", Channel.toast());
    }

    @Test
    public void functionScreenVoidReachesThePage() {
        PosService service = PosService.install("00");
        Channel.pick(BillAction.银行卡撤销, "000123");
        assertEquals(VOIDED, channel.url());
        // A void is transType 114, with the original reference as origRef and no amount.
        assertEquals("[{\"transType\":\"114\",\"origRef\":\"000123\"}]", service.received.toString());
    }
}
