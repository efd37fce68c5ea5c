/*
 * Checks BaseSystemManager against state held in device.Terminal, which setUp resets before each
 * test. The first test seeds Terminal with a serial number, terminal info, a version byte and a
 * font. It then calls the manager and reads the results back through both the manager and
 * Terminal. The second test checks that refused calls come back as exceptions whose exceptionCode
 * Code.of extracts.
 */
package com.pax.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.pax.api.model.ST_FONT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Terminal;

@RunWith(RobolectricTestRunner.class)
public class BaseSystemManagerTest {
    private BaseSystemManager sys;

    @Before
    public void setUp() throws Exception {
        Terminal.reset();
        sys = BaseSystemManager.getInstance();
    }

    @Test
    public void beepClockIdentityEnvironmentTimersRandomFonts() throws Exception {
        Terminal.serialNumber = "82541234";
        Terminal.termInfo = new byte[]{5, 1, 0};
        Terminal.version[0] = 2;
        ST_FONT font = new ST_FONT();
        font.height = 24;
        Terminal.fonts.add(font);

        sys.beep();
        sys.setTime("240315103000");
        sys.putEnv("MERCHANT", "Shop 1", null);
        sys.putEnv("STORE", "云闪便利店", "UTF-8");
        sys.timerSet((byte) 1, 10);
        // This uses Robolectric's SystemClock for 2.3 s, so the clock set to 10:30:00 now reads
        // 10:30:02.
        SystemClock.sleep(2300);

        assertEquals(1, Terminal.beeps);
        // getTime gives 14 digits of date and time followed by two digits for the weekday:
        // 20240315, 103002, then 05.
        assertEquals("2024031510300205", sys.getTime()); // 2 s later, a Friday
        assertTrue(sys.readSN().startsWith("82541234"));
        assertArrayEquals(new byte[]{5, 1, 0}, sys.getTermInfo());
        assertEquals(2, sys.readVerInfo()[0]);
        assertEquals("Shop 1", sys.getEnv("MERCHANT", null));
        assertEquals("云闪便利店", sys.getEnv("STORE", "UTF-8"));
        // The timer counts in 100 ms steps: set to 10 with 2.3 s elapsed, it is at 0, and set
        // again with 300 ms elapsed it reads 10 - 3 = 7.
        assertEquals(0, sys.timerCheck((byte) 1));
        sys.timerSet((byte) 1, 10);
        SystemClock.sleep(300);
        assertEquals(7, sys.timerCheck((byte) 1));
        assertEquals(16, sys.pciGetRandom(16).length);
        ST_FONT[] fonts = sys.enumFont(4);
        assertEquals(1, fonts.length);
        assertEquals(24, fonts[0].height);
    }

    @Test
    public void refusalsOfTheDeviceBecomeCodes() throws Exception {
        // Month 13 is refused with ERROR_MONTH.
        assertEquals(BaseSystemException.ERROR_MONTH, Code.of(() -> sys.setTime("241315103000")));
        // Reading a key that was never stored is refused with code 1.
        assertEquals(1, Code.of(() -> sys.getEnv("NONE", null)));
        // Filling all ENV_SLOTS with new keys makes the next new key fail with code 2.
        for (int i = 0; i < Terminal.ENV_SLOTS; i++) sys.putEnv("K" + i, "v", null);
        assertEquals(2, Code.of(() -> sys.putEnv("FULL", "v", null)));
    }
}
