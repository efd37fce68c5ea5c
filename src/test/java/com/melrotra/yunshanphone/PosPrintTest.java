/*
 * Runs yunshan.posPrint with a pay handler built by ReflectPayHandlerProvider for one channel,
 * then checks two outputs. Printer.printed holds the printer's record of each line with its
 * alignment and size, and the WebView's last URL holds the true or false handed to
 * androidPrintCallback. QrPayment is checked with layout markup and with a printer that is out of
 * paper, and CcbPayment with plain lines.
 */
package com.melrotra.yunshanphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrotra.yunshanphone.billtoparty.PayHandler;
import com.melrotra.yunshanphone.billtoparty.ReflectPayHandlerProvider;
import com.melrotra.yunshanphone.billtoparty.TransactionType;
import com.melrotra.yunshanphone.billtoparty.ccb.CcbPayment;
import com.melrotra.yunshanphone.billtoparty.pos.QrPayment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import device.Printer;

/**
 * yunshan.posPrint on the terminal's own printer: QrPayment through PrintHelper, CcbPayment through
 * the core PrintManager. Reads what the device stand-in printed and the page's androidPrintCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class PosPrintTest {
    MainActivity activity;

    @Before
    public void setUp() {
        // Printer keeps its status and printed lines in static fields, so they are reset before
        // each activity is built.
        Printer.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String posPrint(Class<? extends PayHandler> channel, String receipt) {
        // Builds the channel's handler the way the provider makes it and puts it on the activity.
        // A new JsInteraction then prints with that handler, and idling lets the posted callback
        // load.
        activity.billToPartyHandler = new ReflectPayHandlerProvider(activity, activity.webView).createHandler(channel);
        new MainActivity.JsInteraction(activity).posPrint(receipt);
        shadowOf(Looper.getMainLooper()).idle();
        // transactionType is 打印 after any print, whether it succeeded or failed.
        assertEquals(TransactionType.打印, activity.transactionType);
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void qrPaymentPrintsTheReceiptMarkup() {
        // Each markup line becomes one printer entry, in order. The dashed line becomes a rule,
        // and a final step entry follows the last line.
        String receipt = "#{小标题}\n#3[标轻]\n#4(标轻)\n#5$合计$\n[大字]\n<L左L>\n<R#3[12.50]R>\n<居中>\n"
                + "----------\n金额 12.50\n";
        assertEquals("javascript:androidPrintCallback(true);", posPrint(QrPayment.class, receipt));
        assertEquals(Arrays.asList("LR 2/2 小标题|", "LR 6/2 标轻|", "LR 2/8 标轻|", "LR 10/10 合计|",
                "LR 4/2 大字|", "L 2/2 左", "R 6/2 12.50", "C 2/2 居中", "rule - x1", "LR 2/2 金额 12.50|",
                "step 150"), Printer.printed);
    }

    @Test
    public void qrPaymentReportsThePrinterStatusWhenNotReady() {
        // With the printer out of paper, nothing is printed, the callback gets false and a toast
        // names the printer status.
        Printer.status = Printer.OUT_OF_PAPER;
        assertEquals("javascript:androidPrintCallback(false);", posPrint(QrPayment.class, "金额 12.50\n \n"));
        assertEquals("打印机状态为：打印机缺纸", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), Printer.printed);
    }

    @Test
    public void ccbPaymentPrintsTheReceiptAsOneLeftAlignedText() {
        assertEquals("javascript:androidPrintCallback(true);", posPrint(CcbPayment.class, "金额 12.50\n谢谢\n"));
        // CcbPayment prints every line left-aligned with one setting: one empty line, the two
        // receipt lines, then seven empty lines, ten entries in all.
        assertEquals(Arrays.asList("L 1/2 ", "L 1/2 金额 12.50", "L 1/2 谢谢", "L 1/2 ", "L 1/2 ", "L 1/2 ",
                "L 1/2 ", "L 1/2 ", "L 1/2 ", "L 1/2 "), Printer.printed);

        Printer.status = Printer.OUT_OF_PAPER;
        // CcbPayment also reports false to the page when the printer is out of paper.
        assertEquals("javascript:androidPrintCallback(false);", posPrint(CcbPayment.class, "金额 12.50\n"));
    }
}
