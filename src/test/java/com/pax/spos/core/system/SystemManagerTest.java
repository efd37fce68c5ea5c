/*
 * Reads the serial number, terminal info and keys through the SystemManager singleton. It also
 * beeps and toggles the RPC link, checking each step against the static device.SystemState, which
 * setUp resets.
 */
package com.pax.spos.core.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pax.spos.core.system.constrants.PosKeyBoard;
import com.pax.spos.core.system.enumerate.SystemModuleEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import device.SystemState;

@RunWith(RobolectricTestRunner.class)
public class SystemManagerTest {

    @Before
    public void setUp() {
        SystemState.reset();
    }

    @Test
    public void readsTheTerminalItsKeysAndBeeps() {
        SystemState.serialNumber = "82510601";
        SystemState.termInfo.put("PRINTER", "THERMAL");
        SystemState.keys.add(PosKeyBoard.KEYENTER);
        SystemManager system = SystemManager.getInstance();

        assertEquals("82510601", system.ReadSN());
        assertEquals("THERMAL", system.GetTermInfo(SystemModuleEnum.PRINTER));
        assertEquals(PosKeyBoard.KEYENTER, system.getKey(30));
        // The one queued key is consumed by the first read, so the second read returns NOKEY.
        assertEquals(PosKeyBoard.NOKEY, system.getKey(30));
        system.Beep((byte) 1, 200);
        // Each beep is recorded as its two arguments joined by a slash.
        assertEquals(Arrays.asList("1/200"), SystemState.beeps);
        system.OpenRpc();
        assertTrue(SystemState.rpcOpen);
        system.CloseRpc();
        assertFalse(SystemState.rpcOpen);
    }
}
