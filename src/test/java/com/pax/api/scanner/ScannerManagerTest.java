/*
 * Drives both ScannerManager variants through the ScannerApp test double on Robolectric. A scan is
 * started by an activity intent, the app answers by broadcast, and the listener records each
 * callback as a string in events so that their order can be checked. The A920 path is chosen by
 * Terminal reporting no keypad. The D800 path also reads and writes the app's barcode parameters
 * through service intents. idle must run the main looper before events are checked.
 */
package com.pax.api.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pax.api.scanner.impl.ScannerManagerD800;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apps.ScannerApp;
import device.Terminal;

/**
 * A scan through the scanner app: its capture screen started by intent, its answers by broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Both callback sets of ScannerListener record the same strings ("format content", "complete",
     * "cancel", "error"), so either delivery path yields the same list.
     */
    private final ScannerListener listener = new ScannerListener() {
        public void scanOnRead(ScanResult r) { events.add(r.getFormat() + " " + r.getContent()); }
        public void scanOnComplete() { events.add("complete"); }
        public void scanOnCancel() { events.add("cancel"); }
        public void onRead(ScanResult r) { events.add(r.getFormat() + " " + r.getContent()); }
        public void onCancel() { events.add("cancel"); }
        public void onError() { events.add("error"); }
    };

    @Before
    public void setUp() {
        // Resets the Terminal test double, hasKeypad included, before each test.
        Terminal.reset();
    }

    private void idle() {
        // Robolectric delivers broadcasts on the main looper only when it is idled, so results
        // reach the listener here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void a920WithoutKeypadScansThroughItsCaptureScreen() {
        Terminal.hasKeypad = false; // how ScannerManager tells an A920
        ScannerManager scanner = ScannerManager.getInstance(app);
        assertTrue(scanner.scanOpen());
        // On the A920 the front camera is the default: the parameter map says so, and the capture
        // intent carries cameraId 1.
        assertEquals(true, scanner.getBarcodeParam().paramMap.get("preferences_use_front_ccd"));
        assertTrue(scanner.setBatchScanMode(1));
        // A negative batch size is refused.
        assertFalse(scanner.setBatchScanMode(-1));
        assertTrue(scanner.scanStart(listener));
        assertFalse(scanner.scanStart(listener)); // already started
        // The next started activity is the capture screen that scanStart launched.
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pax.zxing.client.android.CaptureActivity", capture.getAction());
        assertEquals(1, capture.getIntExtra("MaxScanBatchItems", -1));
        assertEquals(1, capture.getIntExtra("cameraId", -1)); // front camera

        // The fake app reports its screen resumed, then one QR read, then "destory", in that
        // order.
        ScannerApp.send(app, "resume");
        ScannerApp.read(app, null, "QR_CODE", "pay:0001");
        ScannerApp.send(app, "destory");
        idle();
        scanner.scanStop();
        scanner.scanClose();
        // The destroy message becomes complete; no cancel callback follows scanStop or scanClose.
        assertEquals(List.of("QR_CODE pay:0001", "complete"), events);
        // The assertion expects the fourth broadcast sent from the app context to be a cancel
        // request to the scanner app.
        Intent cancel = shadowOf(app).getBroadcastIntents().get(3);
        assertEquals("com.pax.barcode.Action cancel", cancel.getAction() + " " + cancel.getStringExtra("action"));
    }

    @Test
    public void d800ReadsTheAppsParametersAndScans() throws Exception {
        Map<String, Boolean> prefs = new HashMap<>();
        prefs.put("preferences_decode_QR", true);
        prefs.put("preferences_decode_PDF417", false);
        // Installs a fake scanner app under the zxing package, with QR decoding on and PDF417 off.
        ScannerApp.install(app, "com.google.zxing.client.android", prefs);
        ScannerManagerD800 scanner = ScannerManagerD800.getInstance(app);
        // getInstance fetches the app's parameters by starting its service with action getParam,
        // so the QR preference is known at once.
        assertEquals("getParam", shadowOf(app).getNextStartedService().getStringExtra("action"));
        assertEquals(true, scanner.getBarcodeParam().paramMap.get("preferences_decode_QR"));

        assertTrue(scanner.scanOpen());
        BarcodeParam param = new BarcodeParam();
        param.paramMap = new HashMap<>(Collections.singletonMap("preferences_decode_PDF417", true));
        // setBarcodeParam sends the map as boolean extras of a setParam service intent.
        assertTrue(scanner.setBarcodeParam(param));
        Intent set = shadowOf(app).getNextStartedService();
        assertEquals("setParam", set.getStringExtra("action"));
        assertTrue(set.getBooleanExtra("preferences_decode_PDF417", false));
        param.paramMap = Map.of("preferences_decode_QR", false); // no code type on: refused
        assertFalse(scanner.setBarcodeParam(param));

        assertTrue(scanner.scanStart(listener));
        // The D800 launches the capture activity of the installed zxing app.
        assertEquals("com.google.zxing.client.android.CaptureActivity", shadowOf(app).getNextStartedActivity().getAction());
        // Reads come with the scanResult action; a single read gives one event and, unlike the
        // A920 path, no complete.
        ScannerApp.read(app, "scanResult", "EAN_13", "6901234567892");
        idle();
        assertTrue(scanner.setBatchScanMode(2)); // each code of a batch is read until the caller stops the scan
        assertTrue(scanner.scanStart(listener));
        // The batch size reaches the capture intent as MaxScanBatchItems.
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("MaxScanBatchItems", -1));
        ScannerApp.read(app, "scanResult", "QR_CODE", "a");
        ScannerApp.read(app, "scanResult", "QR_CODE", "b");
        idle();
        scanner.scanStop();
        scanner.scanClose();
        assertEquals(List.of("EAN_13 6901234567892", "QR_CODE a", "QR_CODE b"), events);
    }
}
