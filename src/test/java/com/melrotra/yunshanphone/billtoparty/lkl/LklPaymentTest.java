/*
 * Checks LklPayment, which starts the payment app's MainMenuActivity for a result on request code
 * 1 with pay_tp, proc_cd, amt, order_no, appid and time_stamp extras. RESULT_OK sends the page to
 * PAID for a sale or VOIDED for a void. A cancel or a -2 result toasts, using the reason extra
 * when one is present.
 */
package com.melrotra.yunshanphone.billtoparty.lkl;

import static com.melrotra.yunshanphone.billtoparty.Channel.PAID;
import static com.melrotra.yunshanphone.billtoparty.Channel.VOIDED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melrotra.yunshanphone.billtoparty.BillAction;
import com.melrotra.yunshanphone.billtoparty.Channel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.TimeZone;

/** The Lakala payment app: started for a result on request code 1. */
@RunWith(RobolectricTestRunner.class)
public class LklPaymentTest {
    /**
     * Holds the JVM default zone from before the test, put back after each test because
     * weiXinSaleReachesThePage replaces it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Channel channel;

    @Before
    public void start() throws Exception {
        channel = new Channel(LklPayment.class);
    }

    private static String request(IntentForResult started) {
        assertEquals(1, started.requestCode);
        assertEquals("com.lkl.cloudpos.payment/.activity.MainMenuActivity", started.intent.getComponent().flattenToShortString());
        Bundle extras = started.intent.getExtras();
        return extras.getString("pay_tp") + " " + extras.getString("proc_cd") + " " + extras.getString("amt") + " " + extras.getString("order_no");
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void weiXinSaleReachesThePage() {
        // a sale at 17:xx local time, in a new app process
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((17 - LocalTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12)));
        // Clears this thread's entry in DateFormatter's static formatCache, so that time_stamp is
        // formatted the way a fresh process would format it, in the zone just set.
        ReflectionHelpers.<ThreadLocal<?>>getStaticField(DateFormatter.class, "formatCache").remove();
        SimpleDateFormat clock = new SimpleDateFormat("yyyyMMddHHmmss");
        // The stamp must lie between the clock readings taken before and after the call;
        // yyyyMMddHHmmss text sorts in time order when compared as plain strings.
        String before = clock.format(new Date());
        channel.page.transWeiXin(12.5f);
        IntentForResult sale = channel.started();
        // A WeiXin sale is pay_tp 1 and proc_cd 660000, with the amount kept as the decimal 12.5
        // rather than in cents, and order_no xxx.
        assertEquals("1 660000 12.5 xxx", request(sale));
        assertEquals("com.melrotra.yunshanphone", sale.intent.getStringExtra("appid"));
        String stamp = sale.intent.getStringExtra("time_stamp");
        assertTrue(stamp, before.compareTo(stamp) <= 0 && stamp.compareTo(clock.format(new Date())) <= 0);

        channel.answer(sale, Activity.RESULT_OK, new Intent());
        assertEquals(PAID, channel.url());
        assertEquals("交易成功", Channel.toast());
    }

    @Test
    public void cancelledOrFailedSalesToast() {
        channel.page.transBankCard(1f, "T1");
        IntentForResult sale = channel.started();
        // A bank card sale is pay_tp 0 and proc_cd 000000, and 1f is sent as 1.0.
        assertEquals("0 000000 1.0 xxx", request(sale));
        channel.answer(sale, Activity.RESULT_CANCELED, null);
        assertEquals("支付取消", Channel.toast());
        channel.answer(sale, -2, new Intent().putExtra("reason", "余额不足"));
        assertEquals("支付失败:余额不足", Channel.toast());
        channel.answer(sale, -2, new Intent().putExtras(new Bundle()));
        // A -2 result whose extras lack reason adds no toast, so only the two toasts above were
        // shown.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("file:///android_asset/yunshan/index.html", channel.url());
    }

    @Test
    public void functionScreenVoidReachesThePage() {
        Channel.pick(BillAction.银行卡撤销, "000123");
        IntentForResult voiding = channel.started();
        // A void is proc_cd 200000 with amount 0.0 and the original trace number as order_no.
        assertEquals("0 200000 0.0 000123", request(voiding));
        channel.answer(voiding, Activity.RESULT_OK, new Intent());
        assertEquals(VOIDED, channel.url());
    }
}
