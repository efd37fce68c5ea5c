/*
 * Robolectric test that builds MainActivity, prints what its screen shows, and checks three
 * things: the WebView loaded the bundled page, each of four names has a JavaScript bridge
 * registered, and MyApplication finished initialising with an EmptyPayHandler as its pay channel.
 */
package com.melrotra.yunshanphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.melrotra.yunshanphone.billtoparty.EmptyPayHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app from its start: MyApplication, then MainActivity created and resumed. Prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsWithThePageAndItsBridge() {
        // setup() runs create, start, postCreate, resume and visible in order, so any work
        // MainActivity does while resuming has run before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow records the URLs the WebView was asked to load and the objects passed to
        // addJavascriptInterface, which is what the rest of the test reads.
        ShadowWebView webView = shadowOf(activity.webView);

        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        System.out.println("  text view: " + ((TextView) activity.findViewById(R.id.textview)).getText());
        System.out.println("  web view: " + webView.getLastLoadedUrl());
        for (String name : new String[]{"yunshan", "webserver", "socketserver", "kafka"}) {
            // getJavascriptInterface returns the object registered under that name, or null if
            // none was.
            Object bridge = webView.getJavascriptInterface(name);
            System.out.println("  javascript interface " + name + ": " + bridge.getClass().getName());
            assertNotNull(bridge);
        }
        System.out.println("  pay channel handler: " + MyApplication.getInstance().getPayChannel().getClass().getName());

        // The start page is served from the APK's assets, under the yunshan folder.
        assertEquals("file:///android_asset/yunshan/index.html", webView.getLastLoadedUrl());
        assertTrue(MyApplication.getInstance().isInitialized());
        assertTrue(MyApplication.getInstance().getPayChannel() instanceof EmptyPayHandler);
    }
}
