// Stand-in for the terminal's ethernet port behind OsPaxApi's Eth* natives: whether it is open, how it got its addresses, the link.
package device;

import com.pax.api.model.ETHERNET_PARA;

public class Ethernet {
    /** Opened by EthOpen, closed by EthClose. */
    public static boolean open;
    /** Addresses from DHCP (EthOpenDhcp) rather than set by EthSet. */
    public static boolean dhcp;
    /** A cable is plugged in, so an open port has its link up. */
    public static boolean cable;
    /** The static addresses last set by EthSet. */
    public static ETHERNET_PARA addresses;

    public static void reset() {
        open = false;
        dhcp = false;
        cable = true;
        addresses = null;
    }

    static byte open() {
        open = true;
        return 0;
    }

    static byte close() {
        open = false;
        return 0;
    }

    static int check() {
        return open && cable ? 0 : -1;
    }

    static byte openDhcp() {
        dhcp = true;
        return 0;
    }

    static byte set(byte[] para) {
        addresses = new ETHERNET_PARA();
        addresses.serialFromBuffer(para);
        dhcp = false;
        return 0;
    }
}
