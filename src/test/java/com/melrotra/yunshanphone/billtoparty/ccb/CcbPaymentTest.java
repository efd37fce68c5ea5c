/*
 * Checks CcbPayment. A sale or void starts com.pax.ccb's MainActivity with action com.pax.to.card
 * on request code 1. A RESULT_OK answer with responsecode 00 sends the page to PAID and toasts
 * success, and other codes toast failure. A cancel does nothing, and without the app installed the
 * sale only toasts.
 */
package com.melrotra.yunshanphone.billtoparty.ccb;

import static com.melrotra.yunshanphone.billtoparty.Channel.PAID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.melrotra.yunshanphone.billtoparty.BillAction;
import com.melrotra.yunshanphone.billtoparty.Channel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The bank app com.pax.ccb: started for a result on request code 1. */
@RunWith(RobolectricTestRunner.class)
public class CcbPaymentTest {
    private Channel channel;

    @Before
    public void start() throws Exception {
        channel = new Channel(CcbPayment.class);
    }

    private static String request(IntentForResult started) {
        Intent intent = started.intent;
        assertEquals(1, started.requestCode);
        assertEquals("com.pax.ccb/.MainActivity com.pax.to.card", intent.getComponent().flattenToShortString() + " " + intent.getAction());
        // Joins the type, sequencenumber and amount extras into one line for the asserts.
        return intent.getStringExtra("type") + " " + intent.getStringExtra("sequencenumber") + " " + intent.getStringExtra("amount");
    }

    @Test
    public void bankCardSaleReachesThePage() {
        Channel.install("com.pax.ccb");
        channel.page.transBankCard(12.5f, "T1");
        IntentForResult sale = channel.started();
        // A sale is type 120, with the page's second argument T1 as sequencenumber. The amount
        // 12.5 goes out in cents as 1250.
        assertEquals("120 T1 1250", request(sale));

        channel.answer(sale, Activity.RESULT_OK, new Intent().putExtra("responsecode", "00"));
        assertEquals(PAID, channel.url());
        assertEquals("交易成功", Channel.toast());
    }

    @Test
    public void withoutTheBankAppTheSaleToasts() {
        channel.page.transBankCard(1f);
        assertEquals("请先安装建行'银行卡'App", Channel.toast());
        assertNull(channel.started());
    }

    @Test
    public void declinedOrCancelledSalesLeaveThePageAlone() {
        Channel.install("com.pax.ccb");
        channel.page.transBankCard(1f);
        IntentForResult sale = channel.started();
        channel.answer(sale, Activity.RESULT_OK, new Intent().putExtra("responsecode", "51"));
        assertEquals("交易失败", Channel.toast());
        channel.answer(sale, Activity.RESULT_CANCELED, null);
        // There is still one toast, from the declined answer: the cancelled result adds none and
        // leaves the page URL unchanged.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("file:///android_asset/yunshan/index.html", channel.url());
    }

    @Test
    public void functionScreenVoidGoesToTheBankApp() {
        Channel.install("com.pax.ccb");
        Channel.pick(BillAction.银行卡撤销, "000123");
        // A void is type 122, with the original trace number as sequencenumber and an amount of
        // 000.
        assertEquals("122 000123 000", request(channel.started()));
    }
}
