/*
 * Drives the yunshan bridge's dialogs and navigation on a freshly built MainActivity and reads the
 * results from Robolectric's shadows. It covers the error, tip and exit dialogs, going back in the
 * WebView's history, the hardware back key, hiding the keyboard, opening system settings and
 * logging out. The class-wide Config installs ShadowServedInputMethodManager, whose soft input
 * state the keyboard check reads. Several bridge calls post work to the main thread, so the main
 * looper is idled before their effect is checked.
 */
package com.melrotra.yunshanphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import ime.ShadowServedInputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The bridge's dialogs, and the navigation it does for the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServedInputMethodManager.class)
public class DialogsTest {
    MainActivity activity;
    MainActivity.JsInteraction yunshan;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        yunshan = (MainActivity.JsInteraction) shadowOf(activity.webView).getJavascriptInterface("yunshan");
    }

    @Test
    public void errorDialogTellsTheFaultAndOffersOnlyToQuit() {
        // Its button calls System.exit(0), so it is read, not clicked.
        yunshan.showDialog("打印机未连接");
        // ShadowAlertDialog keeps the most recently shown AlertDialog, which is how each dialog
        // here is reached without any view lookup.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("打印机未连接", shadowOf(dialog).getMessage().toString());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Not cancelable, so back or an outside touch cannot dismiss it; the quit button is the
        // only way out.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void tipDialogClosesAndExitDialogEndsTheApp() {
        yunshan.showTipDialog("请先连接打印机");
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先连接打印机", shadowOf(tip).getMessage().toString());
        // The tip's negative button only dismisses it; idling runs the dismissal, and the activity
        // stays open.
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tip.isShowing());
        assertFalse(activity.isFinishing());

        yunshan.showExitAppDialogInNative();
        // The exit dialog is shown from posted work, so the looper is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出应用吗？", shadowOf(exit).getMessage().toString());
        assertFalse(activity.isFinishing());
        // The exit dialog's positive button finishes the activity rather than ending the process,
        // which is why this one can be clicked.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigationForThePage() {
        ShadowWebView web = shadowOf(activity.webView);
        // With no history there is nothing to go back to, so no goBack is recorded.
        yunshan.browserGoBackToPreviousPage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, web.getGoBackInvocations());
        // Two history entries give the WebView a previous page, so the same call now records
        // exactly one goBack.
        web.pushEntryToHistory("file:///android_asset/yunshan/index.html");
        web.pushEntryToHistory("file:///android_asset/yunshan/index.html#/orders");
        yunshan.browserGoBackToPreviousPage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, web.getGoBackInvocations());

        // Both the down and the up event are sent. MainActivity does not finish on back; it hands
        // the key to the page by loading a javascript: URL that calls handleBackKeyPress on the
        // root Angular scope.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:angular.element('#_rootElement').scope().handleBackKeyPress();",
                web.getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the check below proves that hideKeyboard closed it.
        keyboard.showSoftInput(activity.webView, 0);
        yunshan.hideKeyboard();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        yunshan.gotoSetting();
        // gotoSetting starts the system settings screen through ACTION_SETTINGS.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        yunshan.loginoutApp();
        // loginoutApp finishes the activity at once, with no dialog and no looper idle needed.
        assertTrue(activity.isFinishing());
    }
}
