/*
 * Feeds key codes into Terminal.keys and checks that KeyboardManager reads, flushes and mutes
 * through Terminal, and that a terminal without a keypad refuses reads with NO_SUPPORT_ERROR.
 */
package com.pax.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Terminal;

@RunWith(RobolectricTestRunner.class)
public class KeyboardManagerTest {
    private KeyboardManager kb;

    @Before
    public void setUp() throws Exception {
        Terminal.reset();
        kb = KeyboardManager.getInstance();
    }

    @Test
    public void keysPressedAreReadThenFlushed() throws Exception {
        assertFalse(kb.kbhit());
        Terminal.keys.add((char) KeyboardManager.KEY1);
        Terminal.keys.add((char) KeyboardManager.KEYENTER);
        assertTrue(kb.kbhit());
        // getkey takes the first queued key, KEY1, as '1', and KEYENTER stays queued until kbflush
        // empties the queue.
        assertEquals('1', kb.getkey());
        kb.kbflush();
        assertFalse(kb.kbhit());
        kb.kbmute((byte) 1);
        // kbmute stores its argument in Terminal.keyMute.
        assertEquals(1, Terminal.keyMute);
    }

    @Test
    public void aDeviceWithoutKeypadAnswersNoSupport() {
        Terminal.hasKeypad = false;
        assertEquals(KeyboardException.NO_SUPPORT_ERROR, Code.of(() -> kb.kbhit()));
        assertEquals(KeyboardException.NO_SUPPORT_ERROR, Code.of(() -> kb.getkey()));
    }
}
