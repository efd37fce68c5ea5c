// Stand-in for the terminal's lines behind OsPaxApi and ApComNative: serial ports, the local port of channel 0 and the modem line.
package device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class Ports {
    /** a line: open or not, its settings, bytes sent on it, bytes waiting to be received */
    public static class Line {
        public boolean open;
        public String settings;
        public final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        public final ArrayDeque<Byte> incoming = new ArrayDeque<>();

        public void receive(byte[] b) {
            for (byte x : b) incoming.add(x);
        }

        int take(byte[] out, int max, boolean consume) {
            int n = 0;
            for (Byte b : incoming) {
                if (n == max) break;
                out[n++] = b;
            }
            for (int i = 0; consume && i < n; i++) incoming.poll();
            return n;
        }
    }

    /** port codes: not open (negative from the receive calls), bad settings, the modem holds the port */
    public static final int NOT_OPEN = 3, BAD_SETTINGS = -2, TIMEOUT = -1, MODEM_RUNNING = -240, AP_NOT_OPEN = -19;
    /** the channel the modem uses */
    public static final int MODEM_PORT = 1;
    /** modem codes: line busy, not connected, unsupported command */
    public static final byte LINE_BUSY = 0x0d, UNCONNECTED = 0x33, UNSUPPORTED = 3;

    public static final Map<Integer, Line> ports = new HashMap<>();
    public static Line apCom, modem;
    /** a device without modem answers its natives "NoSupport"; the number dialled, the line busy, the AT commands sent */
    public static String dialled;
    public static boolean hasModem, busy, modemConnected;
    public static final StringBuilder commands = new StringBuilder();

    public static void reset() {
        ports.clear();
        apCom = new Line();
        modem = new Line();
        dialled = null;
        hasModem = true;
        busy = modemConnected = false;
        commands.setLength(0);
    }

    public static Line port(int channel) {
        return ports.computeIfAbsent(channel, c -> new Line());
    }

    // ---- serial ports: settings "speed,databits,parity,stopbits"
    static byte open(byte channel, byte[] settings) {
        String s = Terminal.cstr(settings);
        if (!s.matches("\\d+,[78],[noeNOE],[12]")) return BAD_SETTINGS;
        Line l = port(channel);
        l.open = true;
        l.settings = s;
        return 0;
    }

    static byte send(byte channel, byte[] data, int len) {
        Line l = port(channel);
        if (!l.open) return NOT_OPEN;
        l.sent.write(data, 0, len);
        return 0;
    }

    static int recv(byte channel, byte[] out, int max) {
        Line l = port(channel);
        if (!l.open) return -NOT_OPEN;
        return l.incoming.isEmpty() ? TIMEOUT : l.take(out, max, true);
    }

    static int peep(byte channel, byte[] out, short max) {
        if (channel == MODEM_PORT && modemConnected) return MODEM_RUNNING;
        Line l = port(channel);
        return l.open ? l.take(out, max, false) : -NOT_OPEN;
    }

    /** reset empties the receive buffer; close shuts the port */
    static byte control(byte channel, boolean close) {
        Line l = port(channel);
        if (!l.open) return NOT_OPEN;
        l.incoming.clear();
        l.open = !close;
        return 0;
    }

    // ---- channel 0 (ApComNative): byte counts, or -19 while the port is closed
    static int apSend(byte[] data) {
        if (!apCom.open) return AP_NOT_OPEN;
        apCom.sent.write(data, 0, data.length);
        return data.length;
    }

    static int apRecv(byte[] out, int len) {
        return apCom.open ? apCom.take(out, len, true) : AP_NOT_OPEN;
    }

    // ---- modem
    static void modemPresent() throws IOException {
        if (!hasModem) throw new IOException("NoSupport");
    }

    static byte dial(byte[] number) {
        if (busy) return LINE_BUSY;
        dialled = Terminal.cstr(number);
        modemConnected = true;
        return 0;
    }

    static byte modemSend(byte[] data, short len) {
        if (!modemConnected) return UNCONNECTED;
        modem.sent.write(data, 0, len);
        return 0;
    }

    /** len: the room for the data in, the length received out (2 bytes, low first) */
    static byte modemRecv(byte[] out, byte[] len) {
        if (!modemConnected) return UNCONNECTED;
        int n = modem.take(out, Math.min(out.length, (len[0] & 0xff) | (len[1] & 0xff) << 8), true);
        len[0] = (byte) n;
        len[1] = (byte) (n >> 8);
        return 0;
    }

    /** AT commands are answered "OK" in the reply buffer */
    static byte command(byte[] cmd, byte[] reply) {
        String c = Terminal.cstr(cmd);
        if (!c.startsWith("AT")) return UNSUPPORTED;
        commands.append(c).append('\n');
        if (reply != null) Terminal.put("OK", reply);
        return 0;
    }
}
