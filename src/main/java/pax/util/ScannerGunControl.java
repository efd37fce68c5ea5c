package pax.util;

import java.util.Timer;
import java.util.TimerTask;

public class ScannerGunControl {
    private static ScannerGunControl uniqueInstance = null;

    private ScannerGunControl() {}

    /**
     * Created on first use. ScanClose drops the instance, so the next call creates a fresh one.
     */
    public static ScannerGunControl getInstance() {
        if (uniqueInstance == null) uniqueInstance = new ScannerGunControl();
        return uniqueInstance;
    }


    private static final int TIMEOUT = 5000;	// 5s

    /**
     * timeout query flag for {@link #ScanStart()}
     */
    public boolean isTimeout = false;

    /**
     * Close scan
     */
   public void ScanClose() {
        Scanner.close();
        uniqueInstance = null;
    }

    /**
     * Open scan
     *
     * @return 0: SUCC, 1: SUCC in Camera, -1: FAIL
     */
    public int ScanOpen() {
        return Scanner.open();
    }

    /**
     * Read data from Scan_engine
     *
     * @return the scanned label
     */
    public String ScanRead() {
        return Scanner.getScanLabel();
    }

    /**
     * Start a scan and auto-handle timeout
     *
     * @return 0: SUCC, 1: FORCECLOSE, -1: FAIL, -2: NODEV
     */
    public int ScanStart() {
        // If scanBegin has not returned after 5000 ms, the timer thread sets isTimeout and cancels
        // the scan. isTimeout is cleared first, so it tells of this scan alone.
        isTimeout = false;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                isTimeout = true;
                ScanStop();
            }
        }, TIMEOUT);
        int ret = Scanner.scanBegin();
        // Stops a pending timeout once scanBegin returns first.
        timer.cancel();
        return ret;
    }

    public void ScanStop() {
        Scanner.scanCancel();
    }
}
