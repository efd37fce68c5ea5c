/*
 * Checks UnionPayBridge, which starts an activity in the desktop package. Transactions go on
 * request code 1000 with appName, transName and transData extras. Receipts go on 1001 as an image
 * file named by imagePath. A sale is paid only when resultCode is 0 and the transData JSON has
 * resCode 00; other answers toast resDesc or resultMsg, and a cancel is silent. Print answers
 * become androidPrintCallback URLs whose flag and message depend on resultCode.
 */
package com.melrotra.yunshanphone.billtoparty.unionpay;

import static com.melrotra.yunshanphone.billtoparty.Channel.PAID;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melrotra.yunshanphone.billtoparty.BillAction;
import com.melrotra.yunshanphone.billtoparty.Channel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.util.Arrays;

/** The smart desktop channel: AppHelper.callTrans on 1000 and callPrint on 1001. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayBridgeTest {
    private static final String HOME = "file:///android_asset/yunshan/index.html";
    private Channel channel;

    @Before
    public void start() throws Exception {
        channel = new Channel(UnionPayBridge.class);
    }

    /** The desktop's answer to a transaction. */
    private static Intent result(String resultCode, String resultMsg, String resCode, String resDesc) {
        // resultCode and resultMsg report the desktop call itself, while resCode and resDesc
        // inside the transData JSON report the transaction. A null resCode is written as the text
        // null.
        return new Intent().putExtra("resultCode", resultCode).putExtra("resultMsg", resultMsg)
                .putExtra("transData", "{\"resCode\":\"" + resCode + "\",\"resDesc\":\"" + resDesc + "\"}");
    }

    private static String trans(IntentForResult started) {
        assertEquals(1000, started.requestCode);
        Intent intent = started.intent;
        assertEquals("com.dorsaza.desktop", intent.getComponent().getPackageName());
        // Joins appName, transName and transData, so one assert checks both where the request went
        // and what it asked for.
        return intent.getStringExtra("appName") + "/" + intent.getStringExtra("transName") + " " + intent.getStringExtra("transData");
    }

    @Test
    public void weiXinSaleReachesThePage() {
        channel.page.transWeiXin(12.5f);
        IntentForResult sale = channel.started();
        // WeiXin goes to 扫一扫 in POS 通, with the amount in cents: 12.5 becomes 1250.
        assertEquals("POS 通/扫一扫 {\"amt\":\"1250\"}", trans(sale));

        channel.answer(sale, Activity.RESULT_OK, result("0", "", "00", "成功"));
        assertEquals(PAID, channel.url());
        assertEquals("交易成功", Channel.toast());
    }

    @Test
    public void bankCardAndAliPaySalesGoToTheirDesktopApps() {
        channel.page.transBankCard(0.5f);
        // 0.5 is sent as 50 cents. Bank card sales go to 银行卡收款 whether or not the T1 argument is
        // given.
        assertEquals("银行卡收款/消费 {\"amt\":\"50\"}", trans(channel.started()));
        channel.page.transBankCard(2f, "T1");
        assertEquals("银行卡收款/消费 {\"amt\":\"200\"}", trans(channel.started()));
        channel.page.transAliPay(3f);
        assertEquals("POS 通/扫一扫 {\"amt\":\"300\"}", trans(channel.started()));
    }

    @Test
    public void failedOrCancelledSalesOnlyToast() {
        channel.page.transWeiXin(1f);
        IntentForResult sale = channel.started();
        channel.answer(sale, Activity.RESULT_OK, result("0", "", "51", "余额不足"));
        assertEquals("余额不足", Channel.toast());
        // A resultCode of -3 toasts resultMsg, since transData has no resCode to read.
        channel.answer(sale, Activity.RESULT_OK, result("-3", "用户退出", null, null));
        assertEquals("用户退出", Channel.toast());
        channel.answer(sale, Activity.RESULT_CANCELED, null);
        // Two toasts in all: the RESULT_CANCELED answer adds none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(HOME, channel.url());
    }

    @Test
    public void withoutTheDesktopSalesAndPrintsToast() {
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for an intent that no known activity resolves, so the desktop counts as missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        channel.page.transWeiXin(1f);
        assertEquals("请先安装智能桌面系统", Channel.toast());
        // Clears the sale's toast, so the next assert sees the print's own toast.
        ShadowToast.reset();
        channel.page.posPrint("小票");
        assertEquals("请先安装智能桌面系统", Channel.toast());
        assertEquals(HOME, channel.url());
    }

    @Test
    public void receiptsPrintAsAnImageOnTheDesktop() throws Exception {
        channel.page.posPrint("a门店\n合计 10 null\n");
        IntentForResult print = channel.started();
        assertEquals(1001, print.requestCode);
        byte[] head = new byte[4];
        new FileInputStream(print.intent.getStringExtra("imagePath")).read(head);
        // The file opens with the first four bytes of the PNG signature, so the receipt was
        // rendered as a PNG image.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);

        channel.answer(print, Activity.RESULT_OK, new Intent().putExtra("resultCode", "0"));
        assertEquals("javascript:androidPrintCallback(true,'打印成功');", channel.url());
        channel.answer(print, Activity.RESULT_OK, new Intent().putExtra("resultCode", "-1005"));
        // A resultCode of -1005 gives a false callback with its own message.
        assertEquals("javascript:androidPrintCallback(false,'打印机缺纸');", channel.url());
        channel.answer(print, Activity.RESULT_CANCELED, null);
        // A cancelled print also gives a false callback, with the general failure text.
        assertEquals("javascript:androidPrintCallback(false,'打印失败');", channel.url());
    }

    @Test
    public void functionScreenVoidsAndReprintsOnTheDesktop() {
        // Function screen picks stay on POS 通: a WeiXin void passes oldTraceNo, and a reprint
        // passes voucherNo to 交易明细.
        Channel.pick(BillAction.微信撤销, "000123");
        assertEquals("POS 通/消费撤销 {\"oldTraceNo\":\"000123\"}", trans(channel.started()));
        Channel.pick(BillAction.微信交易重打印, "000124");
        assertEquals("POS 通/交易明细 {\"voucherNo\":\"000124\"}", trans(channel.started()));
    }
}
