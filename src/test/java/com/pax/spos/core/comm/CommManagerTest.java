/*
 * Drives CommManager over serial port 1 and the modem, checking both the return codes and the
 * static device.Comm state the calls leave behind. On the serial port it connects, sends, reads,
 * clears and closes; on the modem it dials, exchanges bytes and hangs up. All calls share one
 * CommManager, but the port and modem state is static, so setUp resets it before each test.
 */
package com.pax.spos.core.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pax.spos.core.comm.CommRetCodeConstrants;
import com.pax.spos.core.comm.model.ModemCommParaEntity;
import com.pax.spos.core.comm.model.RS232Entity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import device.Comm;

@RunWith(RobolectricTestRunner.class)
public class CommManagerTest {
    private final CommManager comm = new CommManager();

    @Before
    public void setUp() {
        Comm.reset();
    }

    @Test
    public void talksOverASerialPort() throws IOException {
        RS232Entity settings = new RS232Entity();
        settings.setCommNum((byte) 1);
        settings.setBaudRate("115200");
        settings.setFmtPara("8N1");
        // Connecting returns 0 and hands the port the baud rate and frame format joined by a
        // space.
        assertEquals(0, comm.Rs232Connect(settings));
        assertEquals("115200 8N1", Comm.port(1).setting);
        // Only the given length goes out, so 5 bytes of "HELLO?" leave "HELLO".
        assertEquals(5, comm.Rs232Sends((byte) 1, 5, "HELLO?".getBytes()));
        assertEquals("HELLO", Comm.port(1).sent.toString());

        Comm.port(1).incoming.write("WORLD WIDE".getBytes());
        byte[] buffer = new byte[16];
        // Reading 5 of the 10 queued bytes leaves " WIDE" waiting. Rs232Clr discards it, so the
        // next read gets 0 bytes.
        assertEquals(5, comm.Rs232Recvs((byte) 1, 5, 3000, buffer));
        assertEquals("WORLD", new String(buffer, 0, 5));
        assertEquals(0, comm.Rs232Clr((byte) 1));
        assertEquals(0, comm.Rs232Recvs((byte) 1, 5, 3000, buffer));
        assertEquals(0, comm.Rs232Close((byte) 1));
        // Once the port is closed, sending returns the send error code instead of a byte count.
        assertEquals(CommRetCodeConstrants.PDKCOMM_RS232SEND, comm.Rs232Sends((byte) 1, 5, "HELLO".getBytes()));
    }

    @Test
    public void dialsAndExchangesOverTheModem() throws IOException {
        assertEquals(0, comm.SyncConnect(new ModemCommParaEntity(), "95566".getBytes(), 30, 0));
        assertEquals("95566", Comm.modem.setting);
        assertEquals(3, comm.SyncSend(3, "ABC?".getBytes()));
        assertEquals("ABC", Comm.modem.sent.toString());

        Comm.modem.incoming.write("6000".getBytes());
        byte[] buffer = new byte[8];
        // 2 of the 4 queued bytes are read, giving "60".
        assertEquals(2, comm.SyncRecv(2, 30, buffer));
        assertEquals("60", new String(buffer, 0, 2));
        assertEquals(0, comm.ModemHandup());
        // Hanging up clears the dialled number, and a receive after that fails with the modem
        // receive code.
        assertNull(Comm.modem.setting);
        assertEquals(CommRetCodeConstrants.PDKCOMM_MODEMRECV, comm.SyncRecv(2, 30, buffer));
    }
}
