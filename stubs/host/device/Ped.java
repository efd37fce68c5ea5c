// Stand-in for the terminal's PIN pad: the keys written to it, the PIN a cardholder types, and its DES engine.
package device;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import com.pax.spos.core.ped.PedRetCodeConstrant;
import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.model.TLV;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Ped {
    /** Set by a run. */
    public static String version;
    /** The PIN the cardholder types when asked; null = nobody types before the timeout. */
    public static String typedPin;
    /** PIN pad type set by InitPedModule (0 inner, 1 outer); -1 before. */
    public static byte pedType;
    public static final Map<Byte, byte[]> masterKeys = new HashMap<>();
    /** Work keys in clear, by "type/index" (type 1 PIN, 2 MAC, 3 DES). */
    public static final Map<String, byte[]> workKeys = new HashMap<>();
    public static final Map<Byte, byte[]> plainKeys = new HashMap<>();

    public static void reset() {
        version = typedPin = null;
        pedType = -1;
        masterKeys.clear();
        workKeys.clear();
        plainKeys.clear();
    }

    static int call(String code, List<TLV> rq, List<TLV> reply) {
        switch (code) {
            case VALUE_FNCODE_PED_GETPEDMODULEVER:
                // Unlike a real PIN pad module, which reports its own version, this stub answers
                // only with the version a run has set, and fails while that is null.
                if (version == null) {
                    return PedRetCodeConstrant.PED_FAILURE;
                }
                reply.add(Tlvs.text(TAG_PED_MODULEVER, version));
                return 0;
            case VALUE_FNCODE_PED_INITPEDMODULE:
                pedType = Tlvs.firstByte(rq, TAG_PED_PEDTYPE);
                return 0;
            case VALUE_FNCODE_PED_WRITEMKEY:
                masterKeys.put(Tlvs.firstByte(rq, TAG_PED_WRITEMKEY_KEYIDX), Tlvs.bytes(rq, TAG_PED_WRITEMKEY_KEYDATA));
                return 0;
            case VALUE_FNCODE_PED_WRITEWKEY: // the work key comes encrypted under a master key
                byte[] master = masterKeys.get(Tlvs.firstByte(rq, TAG_PED_WRITEWKEY_MKEYIDX));
                if (master == null) {
                    return PedRetCodeConstrant.PED_KEY_NOEXIST;
                }
                workKeys.put(Tlvs.firstByte(rq, TAG_PED_WRITEWKEY_WKEYTYPE) + "/" + Tlvs.firstByte(rq, TAG_PED_WRITEWKEY_WKEYIDX),
                        PinPad.tdes(master, Tlvs.bytes(rq, TAG_PED_WRITEWKEY_WKEYDATA), false));
                return 0;
            case VALUE_FNCODE_PED_GETPIN: // ISO 9564 format 0 PIN block under the PIN key
                byte[] key = workKeys.get("1/" + Tlvs.firstByte(rq, TAG_PED_GETPIN_PINKEYIDX));
                if (key == null) {
                    return PedRetCodeConstrant.PED_KEY_NOEXIST;
                }
                // A real PIN pad waits for the cardholder to press keys; this stub reads the PIN
                // from typedPin instead. Null answers as a timeout, empty as no PIN, and a length
                // outside the request's minimum and maximum as a PIN error, all before any PIN
                // block is built.
                if (typedPin == null) {
                    return PedRetCodeConstrant.PED_PIN_TIMEOUT;
                }
                if (typedPin.isEmpty()) {
                    return PedRetCodeConstrant.PED_PIN_NONE;
                }
                if (typedPin.length() < Tlvs.firstByte(rq, TAG_PED_GETPIN_MINPINLEN)
                        || typedPin.length() > Tlvs.firstByte(rq, TAG_PED_GETPIN_MAXPINLEN)) {
                    return PedRetCodeConstrant.PED_PIN_ERROR;
                }
                String pan = new String(Tlvs.bytes(rq, TAG_PED_GETPIN_PAN), StandardCharsets.US_ASCII);
                byte[] block = ConvertUtil.str2Bcd(String.format("0%X%-14s", typedPin.length(), typedPin).replace(' ', 'F'));
                byte[] panBlock = ConvertUtil.str2Bcd("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
                for (int i = 0; i < 8; i++) {
                    block[i] ^= panBlock[i];
                }
                reply.add(new TLV(TAG_PED_GETPIN_PINBLOCK, PinPad.tdes(key, block, true)));
                return 0;
            case VALUE_FNCODE_PED_CALMAC: // CBC MAC from the initial vector over the data padded with zeros
                key = workKeys.get("2/" + Tlvs.firstByte(rq, TAG_PED_GETMAC_MACKEYIDX));
                if (key == null) {
                    return PedRetCodeConstrant.PED_KEY_NOEXIST;
                }
                byte[] data = Tlvs.bytes(rq, TAG_PED_GETMAC_MACORGDATA);
                byte[] mac = Tlvs.bytes(rq, TAG_PED_GETMAC_MACINIT).clone();
                for (int i = 0; i < data.length; i += 8) {
                    for (int j = 0; j < 8 && i + j < data.length; j++) {
                        mac[j] ^= data[i + j];
                    }
                    mac = PinPad.tdes(key, mac, true);
                }
                reply.add(new TLV(TAG_PED_GETMAC_MACDATA, mac));
                return 0;
            case VALUE_FNCODE_PED_CALDES:
                return des(workKeys.get("3/" + Tlvs.firstByte(rq, TAG_PED_DES_DESKEYIDX)), Tlvs.bytes(rq, TAG_PED_DES_DESORGDATA),
                        Tlvs.firstByte(rq, TAG_PED_DES_DESMODE), TAG_PED_DES_DESDATA, reply);
            case VALUE_FNCODE_PED_WRITEPLAINDESKEY:
                plainKeys.put(Tlvs.firstByte(rq, TAG_PED_WRITEPLAINDESKEY_DESKEYIDX),
                        Tlvs.bytes(rq, TAG_PED_WRITEPLAINDESKEY_DESKEYDATA));
                return 0;
            default: // PED_CALDESBYPLAINDESKEY
                return des(plainKeys.get(Tlvs.firstByte(rq, TAG_PED_DESBYPLAINKEY_DESKEYIDX)),
                        Tlvs.bytes(rq, TAG_PED_DESBYPLAINKEY_DESORGDATA),
                        Tlvs.firstByte(rq, TAG_PED_DESBYPLAINKEY_DESMODE), TAG_PED_DESBYPLAINKEY_DESDATA, reply);
        }
    }

    /** Mode 1 encrypts, 0 decrypts, in 8-byte blocks. */
    private static int des(byte[] key, byte[] data, byte mode, int outTag, List<TLV> reply) {
        if (key == null) {
            return PedRetCodeConstrant.PED_KEY_NOEXIST;
        }
        if (data.length % 8 != 0) {
            return PedRetCodeConstrant.PED_API_PARA;
        }
        reply.add(new TLV(outTag, PinPad.tdes(key, data, mode == 1)));
        return 0;
    }
}
