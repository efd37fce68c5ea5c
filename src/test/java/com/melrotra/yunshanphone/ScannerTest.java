/*
 * Opens ScannerActivity from the yunshan bridge, first without and then with camera permission,
 * and feeds it QR code frames drawn with zxing's encoder. A decoded text goes back through
 * MainActivity's result handling to the page as a JavaScript call. Cancelling with back leaves the
 * page untouched. frame builds the test images, and openScanner holds the permission steps that
 * both tests share.
 */
package com.melrotra.yunshanphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The page opens the scanner; the code read from a camera frame comes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    MainActivity activity;
    MainActivity.JsInteraction yunshan;

    @Before
    public void start() {
        // Each test builds a fresh activity; the permission state is granted inside openScanner.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        yunshan = (MainActivity.JsInteraction) shadowOf(activity.webView).getJavascriptInterface("yunshan");
    }

    /** A camera frame showing the QR code of text (zxing's encoder, 4 pixels a module, quiet zone). */
    static Bitmap frame(String text) throws Exception {
        ByteMatrix code = Encoder.encode(text, ErrorCorrectionLevel.L).getMatrix();
        // Code width in modules plus a four-module white margin on each side, times four pixels. A
        // 21-module code gives (21 + 8) * 4 = 116 pixels a side.
        int size = (code.getWidth() + 8) * 4;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Module coordinates with the margin taken off. Negative values, or values at or
                // past the width, fall in the margin and stay white.
                int cx = x / 4 - 4, cy = y / 4 - 4;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getWidth() && code.get(cx, cy) == 1;
                // Opaque black for dark modules and opaque white for the rest, in ARGB_8888.
                pixels[y * size + x] = dark ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    ShadowActivity.IntentForResult openScanner() {
        // Without camera permission, gotoScanner only asks for it. Robolectric records the request
        // as an ACTION_REQUEST_PERMISSIONS intent, and no other activity is started.
        yunshan.gotoScanner();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the permission is granted, the same call starts ScannerActivity for a result, with
        // request code 5000.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        yunshan.gotoScanner();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5000, started.requestCode);
        return started;
    }

    @Test
    public void scannedCodeGoesToThePage() throws Exception {
        ShadowActivity.IntentForResult started = openScanner();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, started.intent).setup().get();

        // An empty read keeps the camera scanning.
        assertEquals("", scanner.scannerView.decodeFrame(frame("")).getText());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scanner.isFinishing());

        // A non-empty read finishes the scanner with RESULT_OK and the text in its result intent.
        assertEquals("No.\"7\"", scanner.scannerView.decodeFrame(frame("No.\"7\"")).getText());
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Handing that result back makes MainActivity call testScanner on the mainCtl scope, with
        // the text escaped as a JavaScript string literal, so each quote in No."7" arrives as a
        // backslash followed by a quote.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("javascript:angular.element(document.getElementById('mainCtl')).scope().testScanner(\"No.\\\"7\\\"\")",
                shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void backLeavesWithoutACode() {
        ShadowActivity.IntentForResult started = openScanner();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, started.intent).setup().get();
        // The back view finishes the scanner with RESULT_CANCELED and no text.
        scanner.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, shadowOf(scanner).getResultIntent());
        // A cancelled result loads nothing, so the last URL is still the start page.
        assertEquals("file:///android_asset/yunshan/index.html", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
