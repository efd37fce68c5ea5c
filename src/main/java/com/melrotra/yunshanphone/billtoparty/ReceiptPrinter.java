/*
 * Renders text into a PNG on external storage and hands its path to AppHelper.callPrint, returning
 * true once that call returns without throwing and false otherwise.
 */
package com.melrotra.yunshanphone.billtoparty;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.Toast;

import com.melrotra.yunshanphone.MyApplication;
import com.dorsaza.AppHelper;

import java.io.File;
import java.io.FileOutputStream;

public class ReceiptPrinter {

    public static Boolean printText(Activity activity, int width, String text) {
        // A null activity returns false before anything is drawn.
        if (activity == null) {
            return false;
        }

        try {
            // width only sets the height at 30 pixels per unit, so width 20 gives a 400 by 600
            // bitmap; text below that is cut off.
            int height = width * 30;
            Bitmap bitmap = Bitmap.createBitmap(400, height, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(bitmap);
            mCanvas.drawColor(android.graphics.Color.WHITE);

            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStrokeWidth(1);
            textPaint.setColor(android.graphics.Color.BLACK);
            textPaint.setTypeface(Typeface.SANS_SERIF);
            textPaint.setTextSize(24);
            // Wraps at the fixed 400-pixel width in 24-pixel sans-serif, left aligned, with no
            // extra line spacing.
            StaticLayout sl = new StaticLayout(text, textPaint, 400, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0, false);
            // Shifts drawing down 50 pixels, leaving a blank band above the first line.
            mCanvas.translate(0, 50);
            sl.draw(mCanvas);

            mCanvas.save(Canvas.ALL_SAVE_FLAG);
            mCanvas.restore();

            // Each call overwrites the same image.png in the external storage root.
            String SDCardPath = Environment.getExternalStorageDirectory() + "/image.png";
            System.out.println(SDCardPath);
            FileOutputStream outPutStream = new FileOutputStream(new File(SDCardPath));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outPutStream);
            outPutStream.flush();
            outPutStream.close();

            try {
                AppHelper.callPrint(activity, SDCardPath);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                // If callPrint throws ActivityNotFoundException, a long toast prompts the user to
                // install the required app and false is returned.
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "请先安装智能桌面系统", Toast.LENGTH_LONG).show();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
