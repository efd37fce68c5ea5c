// Reading the terminal's TLV requests and writing its replies, for the device stand-ins.
package device;

import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.model.TLV;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Tlvs {
    private Tlvs() {
    }

    /** How an area of the device answers a request: reply entries into reply, the result code returned. */
    interface Area {
        int call(String code, List<TLV> request, List<TLV> reply);
    }

    static int answer(Area area, String code, List<TLV> request, byte[] pOutData, int[] pOutLen) {
        List<TLV> reply = new ArrayList<>();
        int ret = area.call(code, request, reply);
        ShadowJniDriver.reply(pOutData, pOutLen, reply.toArray(new TLV[0]));
        return ret;
    }

    static byte[] bytes(List<TLV> tlvs, int tag) {
        return ShadowJniDriver.value(tlvs, tag);
    }

    static byte firstByte(List<TLV> tlvs, int tag) {
        return bytes(tlvs, tag)[0];
    }

    /** A number sent as its decimal digits in BCD. */
    static int num(List<TLV> tlvs, int tag) {
        return Integer.parseInt(ConvertUtil.bcd2Str(bytes(tlvs, tag)));
    }

    static String text(List<TLV> tlvs, int tag) {
        byte[] value = bytes(tlvs, tag);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    static TLV num(int tag, int value) {
        return new TLV(tag, ConvertUtil.str2Bcd(String.valueOf(value)));
    }

    static TLV text(int tag, String value) {
        return new TLV(tag, value.getBytes(StandardCharsets.UTF_8));
    }
}
