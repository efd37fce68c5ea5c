// Stand-in for the terminal's local serial port behind ApComNative (PortManager's channel 0): answers from Ports.apCom.
package device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pax.util.ApComNative;

@Implements(ApComNative.class)
public class ShadowApComNative {

    @Implementation
    protected static void open(int baudRate, int dataBits, byte parity, int stopBits) {
        Ports.apCom.open = true;
        Ports.apCom.settings = baudRate + "," + dataBits + "," + (char) parity + "," + stopBits;
    }

    @Implementation
    protected static void close() {
        Ports.apCom.open = false;
    }

    /**
     * timeoutMs is ignored: this stub answers at once from Ports instead of waiting for bytes.
     */
    @Implementation
    protected static int recv(byte[] buffer, int length, int timeoutMs) {
        return Ports.apRecv(buffer, length);
    }

    @Implementation
    protected static void clear_buffer() {
        Ports.apCom.incoming.clear();
    }

    @Implementation
    protected static int send(byte[] data) {
        return Ports.apSend(data);
    }
}
