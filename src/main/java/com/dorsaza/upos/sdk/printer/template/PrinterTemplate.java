package com.dorsaza.upos.sdk.printer.template;

import com.dorsaza.upos.sdk.exception.SdkException;

import org.json.JSONObject;

public interface PrinterTemplate {

    /**
     * Renders the template with data and hands the bitmap to listener when it is ready.
     */
    void getBitmap(String templateName, JSONObject data, int pageW, int printWidth, OnBitmapListener listener) throws SdkException;
}
