// Stand-in for the terminal's serial ports and synchronous modem: what the terminal sent, and what the other end sends.
package device;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import com.pax.spos.core.comm.CommRetCodeConstrants;
import com.pax.spos.utils.tlv.model.TLV;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each call takes a function code and its request TLVs, appends reply TLVs, and returns 0 or a
 * CommRetCodeConstrants error. Sends are appended to the line's sent buffer, and receives drain
 * its incoming buffer through take. A line whose setting is null refuses send, receive and close.
 * An empty modem receive gives a timeout, but an empty RS232 receive returns no data with 0.
 * port(n) creates a line on first use, and reset discards every line.
 */
public final class Comm {
    /** A serial port or the modem line. */
    public static final class Line {
        /** "baud format" of an open port, the number dialled on the modem; null while closed. */
        public String setting;
        /** Bytes the terminal sent. */
        public final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        /** Bytes from the other end, not yet read; a run writes them. */
        public final ByteArrayOutputStream incoming = new ByteArrayOutputStream();

        /** Takes up to n of the incoming bytes. */
        byte[] take(int n) {
            byte[] all = incoming.toByteArray();
            incoming.reset();
            incoming.write(all, Math.min(n, all.length), Math.max(all.length - n, 0));
            return Arrays.copyOf(all, Math.min(n, all.length));
        }
    }

    public static final Map<Byte, Line> ports = new HashMap<>();
    public static Line modem = new Line();
    public static Line port(int number) {
        return ports.computeIfAbsent((byte) number, n -> new Line());
    }

    public static void reset() {
        ports.clear();
        modem = new Line();
    }

    static int call(String code, List<TLV> rq, List<TLV> reply) {
        switch (code) {
            case VALUE_FNCODE_COMM_SYNCCONNECT:
                modem.setting = Tlvs.text(rq, TAG_COMM_SYNC_CONNECT_TELNUM);
                return 0;
            case VALUE_FNCODE_COMM_SYNCSEND:
                if (modem.setting == null) {
                    return CommRetCodeConstrants.PDKCOMM_MODEMSEND;
                }
                byte[] data = Tlvs.bytes(rq, TAG_COMM_SYNC_SEND_DATABUF);
                modem.sent.write(data, 0, data.length);
                reply.add(Tlvs.num(TAG_COMM_SYNC_SEND_DATAREALLEN, data.length));
                return 0;
            case VALUE_FNCODE_COMM_SYNCSRECV:
                if (modem.setting == null) {
                    return CommRetCodeConstrants.PDKCOMM_MODEMRECV;
                }
                data = modem.take(Tlvs.num(rq, TAG_COMM_SYNC_RECV_DATAPOSLEN));
                if (data.length == 0) {
                    return CommRetCodeConstrants.PDKCOMM_TIMEOUT;
                }
                reply.add(new TLV(TAG_COMM_SYNC_RECV_DATABUF, data));
                reply.add(Tlvs.num(TAG_COMM_SYNC_RECV_DATAREALLEN, data.length));
                return 0;
            case VALUE_FNCODE_COMM_MODEMHANDUP:
                if (modem.setting == null) {
                    return CommRetCodeConstrants.PDKCOMM_MODEMCLOSE;
                }
                modem.setting = null;
                return 0;
            case VALUE_FNCODE_COMM_RS232CONNECT:
                port(Tlvs.firstByte(rq, TAG_COMM_RS232_CONNECT_COMNUM)).setting =
                        Tlvs.num(rq, TAG_COMM_RS232_CONNECT_BAUDRATE) + " " + Tlvs.text(rq, TAG_COMM_RS232_CONNECT_FMT);
                return 0;
            case VALUE_FNCODE_COMM_RS232SEND:
                Line port = port(Tlvs.firstByte(rq, TAG_COMM_RS232_SEND_COMNUM));
                if (port.setting == null) {
                    return CommRetCodeConstrants.PDKCOMM_RS232SEND;
                }
                data = Tlvs.bytes(rq, TAG_COMM_RS232_SEND_DATABUF);
                port.sent.write(data, 0, data.length);
                reply.add(Tlvs.num(TAG_COMM_RS232_SEND_DATAREALLEN, data.length));
                return 0;
            case VALUE_FNCODE_COMM_RS232RECV:
                port = port(Tlvs.firstByte(rq, TAG_COMM_RS232_RECV_COMNUM));
                if (port.setting == null) {
                    return CommRetCodeConstrants.PDKCOMM_RS232RECV;
                }
                data = port.take(Tlvs.num(rq, TAG_COMM_RS232_RECV_DATAPOSBLEN));
                reply.add(new TLV(TAG_COMM_RS232_RECV_DATA, data));
                reply.add(Tlvs.num(TAG_COMM_RS232_RECV_DATAREALLEN, data.length));
                return 0;
            case VALUE_FNCODE_COMM_RS232CLOSE:
                port = port(Tlvs.firstByte(rq, TAG_COMM_RS232_CLOSE_COMNUM));
                if (port.setting == null) {
                    return CommRetCodeConstrants.PDKCOMM_RS232CLOSE;
                }
                port.setting = null;
                return 0;
            default: // COMM_RS232CLRBUF
                port = port(Tlvs.firstByte(rq, TAG_COMM_RS232_CLR_COMNUM));
                if (port.setting == null) {
                    return CommRetCodeConstrants.PDKCOMM_RS232RESET;
                }
                port.incoming.reset();
                return 0;
        }
    }
}
