/*
 * Checks PortManager, ModemManager and EthernetManager against device.Ports, device.Ethernet and
 * device.Terminal, which setUp resets before each test. The test pushes incoming data with
 * receive(), and the managers read it. The sent buffers, settings strings, dialled numbers,
 * command logs and flags show what the managers wrote. Port 0 goes to Ports.apCom and port 11 to
 * Ports.port(11). Refused calls come back as exceptions whose code Code.of reads.
 */
package com.pax.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pax.api.model.COMM_PARA;
import com.pax.api.model.ETHERNET_PARA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Ethernet;
import device.Ports;
import device.Terminal;

/**
 * PortManager, ModemManager and EthernetManager over the terminal's lines.
 */
@RunWith(RobolectricTestRunner.class)
public class CommLinesTest {

    @Before
    public void setUp() {
        Ports.reset();
        Ethernet.reset();
        Terminal.reset();
    }

    @Test
    public void portOpenSendPeepReceiveResetClose() throws Exception {
        PortManager port = PortManager.getInstance();
        port.portOpen((byte) 11, "115200,8,n,1");
        port.portSends((byte) 11, "PING".getBytes());
        Ports.port(11).receive("PONG!".getBytes());
        // portPeep returns the first 2 bytes without consuming them, so portRecvs still gets all
        // five.
        assertArrayEquals("PO".getBytes(), port.portPeep((byte) 11, (short) 2));
        // Up to 16 bytes may arrive within 100 ms, and the 5 bytes available are returned.
        assertEquals("PONG!", new String(port.portRecvs((byte) 11, 16, 100)));
        port.portReset((byte) 11);
        port.portClose((byte) 11);
        // These are checked after reset and close, so neither call clears what was sent.
        assertEquals("PING", Ports.port(11).sent.toString());
        assertFalse(Ports.port(11).open);

        port.portOpen((byte) 0, "9600,8,n,1");
        port.portSends((byte) 0, "AT".getBytes());
        Ports.apCom.receive("OK".getBytes());
        assertEquals("OK", new String(port.portRecvs((byte) 0, 8, 50)));
        port.portReset((byte) 0);
        port.portClose((byte) 0);
        // apCom keeps the settings string given to portOpen next to the bytes it sent.
        assertEquals("9600,8,n,1 AT", Ports.apCom.settings + " " + Ports.apCom.sent);
    }

    @Test
    public void portRefusalsBecomeCodes() throws Exception {
        PortManager port = PortManager.getInstance();
        // An unopened port 3 gives the negated NOT_OPEN code, while an unopened port 0 gives
        // CHANNEL_ISNOT_OPEN.
        assertEquals(-Ports.NOT_OPEN, Code.of(() -> port.portRecvs((byte) 3, 8, 100)));
        assertEquals(PortException.CHANNEL_ISNOT_OPEN, Code.of(() -> port.portSends((byte) 0, new byte[1])));
        port.portOpen((byte) 0, "9600,8,n,1");
        // Nothing is queued, so asking for 4 bytes within 20 ms times out.
        assertEquals(PortException.TIMEOUT_RECEIVING_DATA, Code.of(() -> port.portRecvs((byte) 0, 4, 20)));
        port.portClose((byte) 0);
        Ports.modemConnected = true;
        // While modemConnected is set, peeking at MODEM_PORT is refused with MODEM_RUNNING.
        assertEquals(Ports.MODEM_RUNNING, Code.of(() -> port.portPeep((byte) Ports.MODEM_PORT, (short) 4)));
        Terminal.hasKeypad = false;
        // portUsbSwitch is refused with NO_SUPPORT_ERROR once Terminal.hasKeypad is false.
        assertEquals(PortException.NO_SUPPORT_ERROR, Code.of(() -> port.portUsbSwitch(true)));
    }

    @Test
    public void modemCommandDialSendReceiveHangUp() throws Exception {
        ModemManager modem = ModemManager.getInstance();
        assertEquals(0, modem.modemCheck());
        // The reply fills the requested 16-byte buffer, so it is trimmed before comparing.
        assertEquals("OK", new String(modem.modemExCommand("ATE0", (short) 16)).trim());
        COMM_PARA para = new COMM_PARA();
        para.dtimes = 3;
        modem.modemDial(para, "95588", (byte) 0);
        modem.modemTxd("0800".getBytes());
        Ports.modem.receive("0810".getBytes());
        assertEquals("0810", new String(modem.modemRxd()));
        modem.onHook();
        // The dialled number, the bytes sent on the modem line and the command log are joined into
        // one string so they can be checked in one assert.
        assertEquals("95588 0800 ATE0", Ports.dialled + " " + Ports.modem.sent + " " + Ports.commands.toString().trim());
        // onHook clears modemConnected.
        assertFalse(Ports.modemConnected);
    }

    @Test
    public void modemRefusalsBecomeCodes() throws Exception {
        ModemManager modem = ModemManager.getInstance();
        assertEquals(ModemException.MODEM_UNCONNECTED, Code.of(() -> modem.modemTxd(new byte[1])));
        // modemExCommand refuses "+++" with Ports.UNSUPPORTED.
        assertEquals(Ports.UNSUPPORTED, Code.of(() -> modem.modemExCommand("+++", (short) 16)));
        Ports.busy = true;
        // A busy line is refused with MODEM_LINE_BUSY before the null parameters are used.
        assertEquals(ModemException.MODEM_LINE_BUSY, Code.of(() -> modem.modemDial(null, "95588", (byte) 0)));
        Ports.hasModem = false;
        assertEquals(ModemException.NO_SUPPORT_ERROR, Code.of(modem::modemCheck));
    }

    @Test
    public void lanSettingsOpenCheckClose() throws Exception {
        EthernetManager eth = EthernetManager.getInstance(RuntimeEnvironment.getApplication());
        ETHERNET_PARA para = new ETHERNET_PARA();
        para.host_ip = "192.168.1.20";
        para.host_mask = "255.255.255.0";
        para.gw_ip = "192.168.1.1";
        eth.ethSet(para);
        eth.ethOpen();
        assertEquals(0, eth.ethCheck());
        // dns_ip1 was never set and ends up as an empty string, which leaves the trailing space.
        assertEquals("192.168.1.20 255.255.255.0 192.168.1.1 ", Ethernet.addresses.host_ip + " " + Ethernet.addresses.host_mask + " " + Ethernet.addresses.gw_ip + " " + Ethernet.addresses.dns_ip1);
        eth.ethClose();
        // After ethClose, ethCheck reports -1 instead of 0.
        assertEquals(-1, eth.ethCheck());
        eth.openDhcp();
        assertTrue(Ethernet.dhcp);
    }
}
