/*
 * Checks the error code TcpService gives for each way a TCP exchange fails against a loopback
 * host: a reply cut short, a refused connection, and descriptor use after repeated refusals. The
 * descriptor count comes from the Unix operating-system bean, so the test runs only on a JVM whose
 * bean implements that interface.
 */
package com.pax.spos.comm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pax.spos.comm.manager.CommException;
import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.Test;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * TcpService's failures against a host on 127.0.0.1, each with its own code.
 */
public class TcpServiceTest {

    @Test
    public void failuresCarryTheirCodes() throws Exception {
        int port;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            // The port is kept so that later connects can target it after the server has closed.
            port = server.getLocalPort();
            TcpService tcp = new TcpService(null, "127.0.0.1", port, 2000, 2000, 2000);
            tcp.connect();
            try (Socket host = server.accept()) {
                // the host hangs up half way through its reply
                host.getOutputStream().write("02".getBytes());
            }
            try {
                // Only 2 of the 4 bytes arrive before the host closes, so recv fails instead of
                // returning a short array.
                tcp.recv(4);
                fail("short reply");
            } catch (CommException e) {
                assertEquals(CommException.COMM_ERR_RECV, e.getErrCode());
            }
            tcp.disconnect();
        }
        // nothing listens there any more
        try {
            new TcpService(null, "127.0.0.1", port, 2000, 2000, 2000).connect();
            fail("refused");
        } catch (CommException e) {
            assertEquals(CommException.COMM_ERR_CONNECT, e.getErrCode());
        }
        // a refused connect leaves no descriptor open
        UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long open = os.getOpenFileDescriptorCount();
        // Three refused connects; any socket they left open would raise the count.
        for (int i = 0; i < 3; i++) {
            try {
                new TcpService(null, "127.0.0.1", port, 2000, 2000, 2000).connect();
            } catch (CommException e) {
            }
        }
        assertEquals(open, os.getOpenFileDescriptorCount());
    }
}
