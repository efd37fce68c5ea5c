/*
 * Starts MainActivity under Robolectric and takes the page's JavaScript interface named yunshan.
 * With no payment app bound, it checks that every payment and print call returns without starting
 * an activity, that readM1Card gives null, and that the WebView stays on its start page.
 */
package com.melrotra.yunshanphone.billtoparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.melrotra.yunshanphone.MainActivity;
import com.melrotra.yunshanphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mobile build's channel, as MainActivity picks it: no payment app. */
@RunWith(RobolectricTestRunner.class)
public class EmptyPayHandlerTest {

    @Test
    public void everyPaymentReturnsAndNoCardIsRead() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        MainActivity.JsInteraction page = (MainActivity.JsInteraction) shadowOf(webView).getJavascriptInterface("yunshan");
        page.transWeiXin(1f);
        page.transBankCard(2f);
        page.transBankCard(3f, "T1");
        page.transAliPay(4f);
        page.posPrint("小票");
        assertNull(page.readM1Card());

        // Runs any work the calls posted to the main looper, so that a late startActivity or
        // loadUrl would show up in the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("file:///android_asset/yunshan/index.html", shadowOf(webView).getLastLoadedUrl());
    }
}
