/*
 * Checks the password stored under functionPassword in AppConfig, which gates two things: opening
 * the function screen (YinLianFunctionActivity), reached from the title text or from the page, and
 * cancelling a transaction. Before each test the password is loaded as 2580 into AppConfig's
 * private settings by reflection. Prompts are answered by typing into the latest dialog's
 * EditText. A dynamic proxy records every PayHandler call, so the function screen's actions and
 * the cancel path can be checked by name and argument.
 */
package com.melrotra.yunshanphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrotra.AppConfig;
import com.melrotra.yunshanphone.billtoparty.BillAction;
import com.melrotra.yunshanphone.billtoparty.PayHandler;
import com.melrotra.yunshanphone.billtoparty.TransactionType;
import com.melrotra.yunshanphone.billtoparty.unionpay.YinLianFunctionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The password that guards the function screen and cancelling a transaction, and the function screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordGateTest {
    /**
     * Each test builds a fresh activity, and so a fresh bridge.
     */
    MainActivity activity;
    MainActivity.JsInteraction yunshan;
    /**
     * Filled by recorder in call order and read at the end of a test.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Dynamic proxy for PayHandler that logs each call as the method name plus Arrays.toString of
     * its arguments, so voidByTraceNo("000077") is logged as voidByTraceNo[000077]. Calls with no
     * arguments log the bare name. Every call returns null.
     */
    final PayHandler recorder = (PayHandler) Proxy.newProxyInstance(PayHandler.class.getClassLoader(),
            new Class[]{PayHandler.class}, (proxy, method, args) -> {
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });

    /** Loads one setting into AppConfig's settings, as if app_config.properties held it. */
    static void setting(String key, String value) throws Exception {
        // settings is a static Properties field in AppConfig. Properties.load adds or replaces
        // only the one key, and any other settings stay as they were.
        Field settings = AppConfig.class.getDeclaredField("settings");
        settings.setAccessible(true);
        ((Properties) settings.get(null)).load(new StringReader(key + "=" + value));
    }

    /** Types into the latest input dialog and presses its positive button. */
    static void answer(String text) {
        // getView gives the dialog's custom view, which in these prompts is the EditText the
        // answer is typed into.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted, such as starting an activity or showing a toast,
        // before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        yunshan = (MainActivity.JsInteraction) shadowOf(activity.webView).getJavascriptInterface("yunshan");
        // Every test starts with the same known password, 2580, loaded into AppConfig.
        setting("functionPassword", "2580");
    }

    @Test
    public void tappingTheTitleAsksForThePassword() {
        // Tapping the title text opens the password prompt after posted work runs.
        activity.findViewById(R.id.textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入密码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer("1234");
        // A wrong answer starts no activity and shows a toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The right answer starts YinLianFunctionActivity.
        answer("2580");
        assertEquals(YinLianFunctionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageAsksForThePasswordAndAnEmptyOneNeverPasses() throws Exception {
        yunshan.startYianLianFunction();
        // The page's own entry point shows the same prompt; an empty answer against 2580 fails
        // with exactly one toast.
        answer("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
        yunshan.startYianLianFunction();
        answer("2580");
        assertEquals(YinLianFunctionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Even with the configured password set to empty, an empty answer starts nothing, so an
        // empty setting never unlocks the screen.
        setting("functionPassword", "");
        yunshan.startYianLianFunction();
        answer("");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void functionScreenRunsEachActionOnThePayChannel() {
        // The function screen sends its actions to the application's pay channel, so the recorder
        // is installed there before the screen is built.
        MyApplication.getInstance().setPayChannel(recorder);
        YinLianFunctionActivity screen = Robolectric.buildActivity(YinLianFunctionActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        // One list row for each BillAction, in ordinal order, each labelled with the action's
        // name.
        assertEquals(BillAction.values().length, adapter.getCount());
        for (BillAction action : BillAction.values()) {
            TextView row = (TextView) adapter.getView(action.ordinal(), null, list);
            assertEquals(action.name(), row.getText().toString());
            // Only actions that need a trace number open a prompt. Comparing the latest dialog
            // before and after the click tells those actions apart from the others.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            row.performClick();
            AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
            if (asked != before) {
                assertEquals(action.name(), shadowOf(asked).getTitle().toString());
                assertEquals("请输入凭证号", shadowOf(asked).getMessage().toString());
                // The trace typed is 00001 plus the ordinal, so the action at ordinal 1 gets
                // 000011 and shows up in the log as voidByTraceNo[000011].
                answer("00001" + action.ordinal());
            }
        }
        // The calls come in list order; settle takes a boolean instead of a trace number, false at
        // ordinal 0 and true at ordinal 3.
        assertEquals(Arrays.asList("settle[false]", "voidByTraceNo[000011]", "reprint[000012]", "settle[true]",
                "cancelQrCode[000015]", "cancelQrCodeByTrace[000016]", "onTradeNotify[000017]",
                "onRefundNotify[000018]"), calls);

        // The back view finishes the function screen.
        screen.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancellingATransactionNeedsThePassword() {
        // The cancel path uses the activity's own billToPartyHandler, not the application's pay
        // channel.
        activity.billToPartyHandler = recorder;
        yunshan.showCancelTransDialog("000077");
        answer("1111");
        // A wrong password leaves transactionType at 无操作 and makes no handler call.
        assertEquals(TransactionType.无操作, activity.transactionType);
        assertTrue(calls.isEmpty());

        yunshan.showCancelTransDialog("000077");
        answer("2580");
        // The right password sets transactionType to 撤销 and voids by the trace number the page
        // passed in.
        assertEquals(TransactionType.撤销, activity.transactionType);
        assertEquals(Arrays.asList("voidByTraceNo[000077]"), calls);
    }
}
