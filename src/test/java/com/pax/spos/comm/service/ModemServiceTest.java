/*
 * Runs a ModemService dial-up against the Comm test double. connect writes a dial string to
 * Comm.modem.setting, send and recv go through its sent and incoming buffers, and close clears the
 * setting.
 */
package com.pax.spos.comm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pax.spos.comm.model.dial.DialParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Comm;

/**
 * Dial-up over the device's modem line through CommManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ModemServiceTest {

    @Before
    public void setUp() {
        Comm.reset();
    }

    @Test
    public void dialsTheHostAndExchanges() {
        DialParam dial = new DialParam();
        dial.setNeedOutLine(true);
        dial.setOutDelayTime(1);
        dial.setPhoneNum1("95566");
        dial.setPhoneNum2("95588");
        dial.setPhoneNum3("95599");
        ModemService modem = new ModemService(dial, 1);

        assertEquals(0, modem.connect());
        // With an outside line needed, each number is prefixed by "9,", and the numbers are joined
        // by ";" and closed with ".".
        assertEquals("9,95566;9,95588;9,95599.", Comm.modem.setting);
        assertEquals(4, modem.send(4, "0200".getBytes()));
        assertEquals("0200", Comm.modem.sent.toString());
        // Bytes written to incoming are what the next recv reads.
        Comm.modem.incoming.write("0210".getBytes(), 0, 4);
        byte[] reply = new byte[4];
        assertEquals(4, modem.recv(4, reply));
        assertEquals("0210", new String(reply));
        assertEquals(0, modem.close());
        assertNull(Comm.modem.setting);

        // a number left out is not dialled
        dial.setPhoneNum2(null);
        assertEquals(0, modem.connect());
        // connect rebuilds the dial string from the current param on each call.
        assertEquals("9,95566;9,95599.", Comm.modem.setting);
    }
}
