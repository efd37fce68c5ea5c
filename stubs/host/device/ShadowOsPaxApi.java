// Stand-in for the payment terminal behind OsPaxApi's natives: answers each call from device state.
package device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pax.util.OsPaxApi;

@Implements(OsPaxApi.class)
public class ShadowOsPaxApi {

    @Implementation
    protected static int open_rpc() {
        return 0;
    }

    @Implementation
    protected static int is_rpc_connected() {
        return 1;
    }

    // printer
    @Implementation
    protected static byte PrnInit() {
        Printer.init();
        return 0;
    }

    @Implementation
    protected static void PrnStep(short pixel) {
        Printer.step(pixel);
    }

    @Implementation
    protected static byte PrnStart() {
        return Printer.start();
    }

    @Implementation
    protected static byte PrnStatus() {
        return Printer.status;
    }

    // ethernet
    @Implementation
    protected static byte EthOpen() {
        return Ethernet.open();
    }

    @Implementation
    protected static byte EthClose() {
        return Ethernet.close();
    }

    @Implementation
    protected static int EthCheck() {
        return Ethernet.check();
    }

    @Implementation
    protected static byte EthOpenDhcp() {
        return Ethernet.openDhcp();
    }

    @Implementation
    protected static byte EthSet(byte[] ethPara) {
        return Ethernet.set(ethPara);
    }
}
