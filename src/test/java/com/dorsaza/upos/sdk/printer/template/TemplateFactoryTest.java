/*
 * Drives both template kinds through TemplateFactory and BitmapConverter under Robolectric.
 * getBitmap loads the page into the converter's WebView; the test then fires onPageFinished itself
 * and idles the main looper until the listener fires or the WebView is destroyed. The first test
 * checks what each kind loads and the bitmap it renders. The second checks that the listener is
 * still called when rendering fails.
 */
package com.dorsaza.upos.sdk.printer.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.dorsaza.upos.sdk.TemplateSource.TemplateClass;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * Print templates rendered in the host's WebView (Robolectric's: it loads nothing and reports no
 * content size) to a 1-bit bitmap of the print width.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateFactoryTest {

    @Test
    public void templatesAreRenderedToOneBitBitmaps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap[] printed = new Bitmap[1];

        // A JS template hands the given HTML to the WebView as data, with the www asset folder as
        // base URL, so relative links in it resolve there.
        TemplateFactory.createTemplate(TemplateClass.JS, activity)
                .getBitmap("<p>总计 12.00</p>", null, 0, 384, bitmap -> printed[0] = bitmap);
        ShadowWebView page = shadowOf(BitmapConverter.getInstance().webView);
        assertEquals("file:///android_asset/www/", page.getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("<p>总计 12.00</p>", page.getLastLoadDataWithBaseURL().data);

        // A NATIVE template loads the named file from the templates asset folder and passes the
        // JSON object, URL-encoded, as the data query parameter.
        TemplateFactory.createTemplate(TemplateClass.NATIVE, activity)
                .getBitmap("sale", new JSONObject().put("amount", "12.00"), 0, 384, bitmap -> printed[0] = bitmap);
        page = shadowOf(BitmapConverter.getInstance().webView);
        assertEquals("file:///android_asset/templates/sale.html?data=%7B%22amount%22%3A%2212.00%22%7D",
                page.getLastLoadedUrl());
        // a view in the page notes the thread it is drawn on
        boolean[] drawnOnUiThread = new boolean[1];
        // A 1 x 1 layout at 0, 0 gives the view a size, so its onDraw runs when the converter
        // draws the WebView.
        BitmapConverter.getInstance().webView.addView(new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOnUiThread[0] = Looper.myLooper() == Looper.getMainLooper();
            }
        }, new AbsoluteLayout.LayoutParams(1, 1, 0, 0));
        // the page has loaded
        page.getWebViewClient().onPageFinished(BitmapConverter.getInstance().webView, page.getLastLoadedUrl());
        // Each pass advances the paused main looper by 50 ms and sleeps 10 ms of real time. This
        // lets work posted to the UI thread run and work on other threads finish; 200 passes cap
        // the wait.
        for (int i = 0; i < 200 && printed[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull(printed[0]);
        assertEquals(384, printed[0].getWidth());
        int pixel = printed[0].getPixel(0, 0);
        // Only pure black or white is accepted, since the bitmap is 1-bit.
        assertTrue(pixel == Color.BLACK || pixel == Color.WHITE);
        // The WebView must be destroyed once the bitmap is delivered, and the drawing must have
        // happened on the main thread.
        assertTrue(page.wasDestroyCalled());
        assertTrue(drawnOnUiThread[0]);
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void listenerHearsOfAPageThatCannotBeRendered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] told = new boolean[1];
        // a page of no size falls back to 1 * 0.75 px high at ldpi, which cannot be drawn
        TemplateFactory.createTemplate(TemplateClass.JS, activity).getBitmap("", null, 0, 384, bitmap -> told[0] = true);
        ShadowWebView page = shadowOf(BitmapConverter.getInstance().webView);
        page.getWebViewClient().onPageFinished(BitmapConverter.getInstance().webView, null);
        // The loop waits for the destroy rather than for a bitmap, since the listener may receive
        // none here.
        for (int i = 0; i < 200 && !page.wasDestroyCalled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(page.wasDestroyCalled());
        assertTrue(told[0]);
    }
}
