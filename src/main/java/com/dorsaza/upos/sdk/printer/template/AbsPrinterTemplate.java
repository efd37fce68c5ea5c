/*
 * Renders a print template in a hidden WebView and hands the result to the shared BitmapConverter.
 * getBitmap checks its arguments, prepareWebView adds an invisible WebView to the Activity's decor
 * view and points the singleton converter at it, and then the subclass's loadContent starts the
 * page load. PageFinishedClient and PageSizeHandler read webView, density, handler and the retry
 * fields to wait for a nonzero page size and then start the converter. The context must therefore
 * be an Activity, and the object must be built on a thread that has a Looper.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dorsaza.upos.sdk.exception.SdkException;

import org.json.JSONObject;

public abstract class AbsPrinterTemplate implements PrinterTemplate {

    protected WebView webView;
    /**
     * Static so that RenderTask can remove the WebView from the decor view after rendering; each
     * createWebView call overwrites it.
     */
    public static FrameLayout contentLayer;
    private Context context;
    static final String TAG = "AbsPrinterTemplate";

    static int checkSizeMessage = 1;

    BitmapConverter converter;
    float density = 0.0f;

    int retryDelayMs = 50;
    int retryCount = 0;

    /**
     * Bound to the Looper of the thread that constructs this object, so the page-size checks run
     * on that thread.
     */
    Handler handler = new PageSizeHandler(this);

    public AbsPrinterTemplate(Context context) {
        this.context = context;
    }

    /**
     * A width or height that is not positive falls back to 382 pixels wide or WRAP_CONTENT tall;
     * for example (0, 0) gives 382 by WRAP_CONTENT. The view stays INVISIBLE but is attached, so
     * it is still laid out and can be drawn.
     */
    private WebView createWebView(int width, int height){
        WebView webView = new WebView(context);
        FrameLayout.LayoutParams params;

        if (width > 0 && height > 0) {
            params = new FrameLayout.LayoutParams(width, height);
        } else if (width > 0) {
            params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else if (height > 0) {
            params = new FrameLayout.LayoutParams(382, height);
        } else {
            params = new FrameLayout.LayoutParams(382, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        params.setMargins(2, 180, 0, 0);
        webView.setLayoutParams(params);
        webView.setVisibility(View.INVISIBLE);
        contentLayer = (FrameLayout) ((Activity)context).getWindow().getDecorView();
        contentLayer.addView(webView);

        return webView;
    }

    private void prepareWebView(int printWidth, int pageW, OnBitmapListener listener){
        converter = BitmapConverter.getInstance();

        // A printWidth of 0 gives the converter 382 and the layout its 382 default. Otherwise the
        // layout width is printWidth times density, for example 384 at density 2 gives 768 pixels,
        // which RenderTask later scales back to 384.
        int contentWidth = printWidth > 0 ? printWidth : 382;
        density = context.getResources().getDisplayMetrics().density;

        webView = createWebView((int)(printWidth * density), pageW);

        converter.setPrintWidth(contentWidth);
        converter.setWebView(webView);
        converter.setListener(listener);

        // These clients must be set before loadContent runs; without PageFinishedClient nothing
        // posts the size check and rendering never starts.
        webView.setWebViewClient(new PageFinishedClient(this));
        webView.setWebChromeClient(new TemplateChromeClient(this));
        webView.getSettings().setUseWideViewPort(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
    }

    public void wakeScreen(Context context) {
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // Acquiring with ACQUIRE_CAUSES_WAKEUP turns the screen on; the lock is released at once,
        // so the screen is not held on afterwards.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wl.acquire();
        wl.release();
    }

    protected abstract void loadContent(String templateName, JSONObject data);

    @Override
    public void getBitmap(String templateName, JSONObject data, int pageW, int printWidth, OnBitmapListener listener) throws SdkException {
        // Only the name and the listener are required; null data is passed on to loadContent.
        if (templateName == null || listener == null) {
            Log.e(TAG, "text is " + templateName + ", listener is " + listener);
            throw new SdkException();
        }

        prepareWebView(printWidth, pageW, listener);

        loadContent(templateName, data);
    }
}
