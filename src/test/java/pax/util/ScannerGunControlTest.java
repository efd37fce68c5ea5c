/*
 * Drives the ScannerGunControl singleton against the static ShadowScanner, reset before each test.
 * The first test runs a full open, start, read, stop and close cycle. The second checks the return
 * codes for a start cancelled by ScanStop, a start after close and an open with no scanner
 * present.
 */
package pax.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.ShadowScanner;

@RunWith(RobolectricTestRunner.class)
public class ScannerGunControlTest {

    @Before
    public void setUp() {
        ShadowScanner.reset();
    }

    @Test
    public void openStartReadStopClose() {
        ScannerGunControl gun = ScannerGunControl.getInstance();
        assertEquals(0, gun.ScanOpen());
        // With a label queued first, ScanStart returns 0 and ScanRead gives that label.
        ShadowScanner.labels.add("6901234567892");
        assertEquals(0, gun.ScanStart());
        assertEquals("6901234567892", gun.ScanRead());
        gun.ScanStop();
        gun.ScanClose();
        assertFalse(ShadowScanner.open);
    }

    @Test
    public void cancelledNoEngineOrClosed() throws Exception {
        ScannerGunControl gun = ScannerGunControl.getInstance();
        gun.ScanOpen();
        // ScanStart waits until a label or a stop arrives, so the stop must come from another
        // thread. The 200 ms delay lets ScanStart begin waiting first.
        Thread stop = new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            gun.ScanStop();
        });
        stop.start();
        assertEquals(1, gun.ScanStart()); // stopped from another thread before a label came
        stop.join();
        gun.ScanClose();
        // After close, ScanStart returns -2; with no scanner present, ScanOpen returns -1.
        assertEquals(-2, ScannerGunControl.getInstance().ScanStart());
        ShadowScanner.present = false;
        assertEquals(-1, ScannerGunControl.getInstance().ScanOpen());
    }
}
