/*
 * Loads the template name itself as HTML markup, resolving relative references against a static
 * base URL; the JSON data is not used.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.content.Context;

import org.json.JSONObject;

public class JsPrinterTemplate extends AbsPrinterTemplate {
    private static String baseUrl = "file:///android_asset/www/";

    public JsPrinterTemplate(Context context) {
        super(context);
    }

    public static void setBasePath(String basePath){
        baseUrl = basePath;
    }

    @Override
    protected void loadContent(String templateName, JSONObject data) {
        webView.loadDataWithBaseURL(baseUrl, templateName, "text/html",
                "utf-8", null);
    }
}
