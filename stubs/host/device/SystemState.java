// Stand-in for the terminal's system module: serial number, terminal info, keypad, beeper and the RPC link.
package device;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import com.pax.spos.core.system.SystemRetCodeConstrant;
import com.pax.spos.utils.tlv.model.TLV;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SystemState {
    /** Set by a run. */
    public static String serialNumber;
    /** Module name (e.g. "PRINTER") to what the terminal reports for it; set by a run. */
    public static final Map<String, String> termInfo = new HashMap<>();
    /** Keys a run presses, read in order; none left reads as no key (0xFF). */
    public static final Deque<Byte> keys = new ArrayDeque<>();
    /** Each sound as "tone/duration", from the request's frequency and duration tags. */
    public static final List<String> beeps = new ArrayList<>();
    public static boolean rpcOpen;

    public static void reset() {
        serialNumber = null;
        termInfo.clear();
        keys.clear();
        beeps.clear();
        rpcOpen = false;
    }

    static int call(String code, List<TLV> request, List<TLV> reply) {
        switch (code) {
            case VALUE_FNCODE_SYSTEM_READSN:
                if (serialNumber == null) {
                    return SystemRetCodeConstrant.SYS_ERR_FAIL;
                }
                reply.add(Tlvs.text(TAG_SYSTEM_READSN_SN, serialNumber));
                return 0;
            case VALUE_FNCODE_SYSTEM_GETTERMINFO:
                String value = termInfo.get(Tlvs.text(request, TAG_SYSTEM_GETTERMINFO_MODNAME));
                if (value == null) {
                    return SystemRetCodeConstrant.SYS_ERR_PARAERR;
                }
                reply.add(Tlvs.text(TAG_SYSTEM_GETTERMINFO_MODVALUE, value));
                return 0;
            case VALUE_FNCODE_SYSTEM_OPENRPC:
                rpcOpen = true;
                return 0;
            case VALUE_FNCODE_SYSTEM_CLOSERPC:
                rpcOpen = false;
                return 0;
            case VALUE_FNCODE_SYSTEM_GETKEY:
                Byte key = keys.poll();
                reply.add(new TLV(TAG_SYSTEM_GETKEY_KEYVALUE, key == null ? (byte) 0xFF : key));
                return 0;
            default: // SYSTEM_BEEP
                beeps.add(Tlvs.firstByte(request, TAG_SYSTEM_BEEP_FREQ) + "/" + Tlvs.num(request, TAG_SYSTEM_BEEP_DURA));
                return 0;
        }
    }
}
