/*
 * Background step of a render started by BitmapConverter.start. doInBackground captures the
 * WebView at renderWidth by renderHeight and scales the capture to printWidth. onPostExecute
 * converts it and calls the listener with the decoded monochrome bitmap or with null, and in both
 * cases then detaches and destroys the WebView.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.FutureTask;

/**
 * In the background, has the WebView drawn into a bitmap on the UI thread and scales it to
 * printWidth. Conversion and delivery then happen on the UI thread.
 */
class RenderTask extends AsyncTask<Void, Boolean, Bitmap> {

    final BitmapConverter converter;

    RenderTask(BitmapConverter converter){
        this.converter = converter;
    }

    protected Bitmap doInBackground(Void... params) {


        Log.d(BitmapConverter.TAG, "doInBackground()");
        // Frees the bitmap left by the previous conversion before a new capture is allocated.
        converter.recycleBitmap(converter.bitmap);
        Bitmap result = null;
        try {
            int nTargetW, nTargetH, nW, nH;

            nTargetW = converter.renderWidth;
            nTargetH = converter.renderHeight;

            Log.d(BitmapConverter.TAG,
                    "doInBackground(), after computer width=" + nTargetW);
            Log.d(BitmapConverter.TAG,
                    "doInBackground(), after computer height=" + nTargetH);

            result = Bitmap.createBitmap(converter.renderWidth, converter.renderHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(result);
            // A WebView is drawn only on its UI thread; this task waits for the drawing.
            FutureTask<Void> draw = new FutureTask<>(() -> converter.webView.draw(canvas), null);
            new Handler(Looper.getMainLooper()).post(draw);
            // Blocks this background thread until the UI thread has drawn; a failure in draw comes
            // back as an exception that is caught below.
            draw.get();
            nW = converter.printWidth;
            // Keeps the aspect ratio; for example, a 768x2000 capture with printWidth 384 gives
            // 384x1000. renderWidth is not 0 here, because PageSizeHandler only starts a render
            // with a positive width.
            nH = nW * nTargetH / nTargetW;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(result, nW, nH,
                    true);

            // The scaled copy is a separate bitmap, so the full-size capture can be freed now.
            converter.recycleBitmap(result);

            return scaledBitmap;
        }catch (Exception e) {
            e.printStackTrace();
            converter.recycleBitmap(result);
        }
        catch (OutOfMemoryError e) {
            converter.recycleBitmap(result);
        }

        return null;
    }

    protected void onPostExecute(Bitmap result) {

        Log.d(BitmapConverter.TAG, "onPostExecute(), result = " + result);

        if (result != null) {
            converter.recycleBitmap(converter.bitmap);
            Log.d(BitmapConverter.TAG, "onPostExecute(), convertBitmap() begin.");
            converter.convertBitmap(result);
            Log.d(BitmapConverter.TAG, "onPostExecute(), convertBitmap() end.");

            // The listener receives the bitmap decoded by convertBitmap, not result, and gets null
            // if BitmapFactory could not decode it.
            converter.listener.onGetBitmap(converter.bitmap);

            // result is recycled only after the listener returns, since the listener never
            // receives it.
            converter.recycleBitmap(result);
        } else {
            // Rendering failed: the listener gets null rather than waiting for a bitmap.
            converter.listener.onGetBitmap(null);
        }

        // Runs in both outcomes, so each WebView serves a single render.
        if (converter.webView != null) {
            if (AbsPrinterTemplate.contentLayer != null) {
                AbsPrinterTemplate.contentLayer.removeView(converter.webView);
            }
            converter.webView.removeAllViews();
            converter.webView.destroy();
        }
    }
}
