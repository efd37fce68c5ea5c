/*
 * Loads a named HTML page from a static base URL and passes the JSON data to it as a URL-encoded
 * data query parameter.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;

import org.json.JSONObject;

public class NativePrinterTemplate extends AbsPrinterTemplate {

    private static final String TAG = "NativePrinterTemplate";

    private static String templateBaseUrl = "file:///android_asset/templates/";

    public NativePrinterTemplate(Context context) {
        super(context);
    }

    public static void setBaseUrl(String baseUrl){
        NativePrinterTemplate.templateBaseUrl = baseUrl;
    }

    @Override
    protected void loadContent(String templateName, JSONObject data) {
        StringBuilder sb = new StringBuilder();

        if (data != null) {
            sb.append("?data=" + URLEncoder.encode(data.toString()));
        }

        String url = templateBaseUrl + URLEncoder.encode(templateName) +  ".html" + sb.toString();
        Log.d(TAG, "url: " + url);
        webView.loadUrl(url);
    }
}
