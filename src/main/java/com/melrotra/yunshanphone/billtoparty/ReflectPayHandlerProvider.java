/*
 * Builds handlers by reflection and hands each one the Activity and WebView given to the
 * constructor.
 */
package com.melrotra.yunshanphone.billtoparty;

import android.app.Activity;
import android.webkit.WebView;

public class ReflectPayHandlerProvider extends PayHandlerProvider {

    private Activity activity;
    private WebView webView;

    public ReflectPayHandlerProvider(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public <T extends PayHandler> T createHandler(Class<T> tClass) {
        PayHandler handler = null;
        try {
            Class clazz = Class.forName(tClass.getName());
            // Needs an accessible no-argument constructor; any failure prints the stack trace and
            // yields null, and init is then never called.
            handler = (PayHandler) clazz.newInstance();

            handler.init(activity, webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) handler;
    }

}
