/*
 * Callback that receives the finished bitmap once a template has been rendered.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.graphics.Bitmap;

public interface OnBitmapListener {

    void onGetBitmap(Bitmap bitmap);
}
