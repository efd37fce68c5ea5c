// Stand-in for the terminal's EMV kernel: loaded parameters and keys, the transaction flow with the app's callbacks.
package device;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import com.pax.spos.core.emv.EmvRetCodeConstrant;
import com.pax.spos.core.base.jni.JniDriver;
import com.pax.spos.core.emv.callback.EmvCallBackHandler;
import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.TLVUtils;
import com.pax.spos.utils.tlv.model.TLV;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * A transaction (A401 contact, A405 contactless PBOC, A402 qPBOC) runs: application selection
 * (the app chooses when the card offers several, except qPBOC), the card number, cardholder
 * verification (not qPBOC), then what the card's 9F27 asks: 80 online through the app, 40 approve,
 * else decline. Its result byte is {@link #APPROVED} or {@link #DECLINED}. It needs the card in the
 * reader the flow's way, an application both card and terminal (LoadPara) know, and a CA key
 * (LoadCAPK); a failure returns its code with a DECLINED result.
 */
public final class Emv {
    public static final byte APPROVED = 0, DECLINED = 1;
    /** AIDs loaded by LoadPara (the 9F06 entries of its BER-TLV list). */
    public static final List<String> terminalAids = new ArrayList<>();
    /** CA public key data loaded by LoadCAPK; null before. */
    public static byte[] capk;
    /** The issuer data (field 55) the host's answer carried to the card; null if none came. */
    public static byte[] issuerData;

    public static void reset() {
        terminalAids.clear();
        capk = issuerData = null;
    }

    static int call(String code, List<TLV> rq, List<TLV> reply) {
        if (code.equals(VALUE_FNCODE_EMV_LOADPARA)) {
            List<String> aids = new ArrayList<>();
            ber(Tlvs.bytes(rq, TAG_EMV_LOADAID_AIDINFO), (tag, value) -> {
                if (tag.equals("9F06")) {
                    aids.add(ConvertUtil.bcd2Str(value));
                }
            });
            if (aids.isEmpty()) {
                return EmvRetCodeConstrant.PDKEMV_DATA_ERROR;
            }
            terminalAids.addAll(aids);
            return 0;
        }
        if (code.equals(VALUE_FNCODE_EMV_LOADCAPK)) {
            capk = Tlvs.bytes(rq, TAG_EMV_LOADCAPK_CAPKINFO);
            return 0;
        }
        // the three flows number their fields alike under their own group: C501xxxx, C502xxxx, C510xxxx
        int group = code.equals(VALUE_FNCODE_EMV_PROCESS) ? 0xC5010000
                : code.equals(VALUE_FNCODE_EMV_QPROCESS) ? 0xC5020000 : 0xC5100000;
        int ret = transaction(group, rq, reply);
        if (ret < 0) {
            reply.add(new TLV(group | 0x1003, DECLINED));
        }
        return ret;
    }

    private static int transaction(int group, List<TLV> rq, List<TLV> reply) {
        boolean contact = group == 0xC5010000, quick = group == 0xC5020000;
        if (Card.entered != (contact ? Card.INSERTED : Card.TAPPED)) {
            return contact ? EmvRetCodeConstrant.PDKEMV_RESET_ERR : EmvRetCodeConstrant.PDKQPBOC_ICRESET_FAIL;
        }
        List<String> candidates = new ArrayList<>();
        for (String aid : Card.aids) {
            for (String terminalAid : terminalAids) {
                if (aid.startsWith(terminalAid) && !candidates.contains(aid)) {
                    candidates.add(aid);
                }
            }
        }
        if (candidates.isEmpty()) {
            return contact ? EmvRetCodeConstrant.PDKEMV_NO_APP : EmvRetCodeConstrant.PDKQPBOC_NOAPP_FAIL;
        }
        if (capk == null) {
            return contact ? EmvRetCodeConstrant.PDKEMV_NO_CAPK : EmvRetCodeConstrant.PDKQPBOC_NOFINDCAPK_FAIL;
        }
        List<TLV> answer = new ArrayList<>();
        int chosen = 0;
        if (candidates.size() > 1 && !quick) {
            if (callback(answer, function(VALUE_FNCODE_EMV_CSELAPP),
                    Tlvs.text(TAG_EMV_cSELAPP_APPLISTINFO, String.join("|", candidates)),
                    Tlvs.num(TAG_EMV_cSELAPP_APPNUM, candidates.size())) != 0
                    || Tlvs.bytes(answer, TAG_EMV_cSELAPP_SELAID) == null) {
                return -10526;
            }
            chosen = Tlvs.firstByte(answer, TAG_EMV_cSELAPP_SELAID);
            if (chosen < 0 || chosen >= candidates.size()) {
                return -10526;
            }
        }
        if (callback(answer, function(VALUE_FNCODE_EMV_CDISPCARDNO),
                Tlvs.text(TAG_EMV_cDISPCARDNO_CARDNO, Card.cardNo)) != 0) {
            return -10526;
        }
        if (!quick && (Card.cvm == 1 || Card.cvm == 4)) {
            List<TLV> asked = new ArrayList<>(Arrays.asList(function(VALUE_FNCODE_EMV_CCARDHOLDERVERIFY),
                    new TLV(TAG_EMV_cCHVERIFY_CVMPARA_CVMTYPE, Card.cvm)));
            if (Card.cvm == 1) {
                asked.add(Tlvs.text(TAG_EMV_cCHVERIFY_CVMPARA_CERINFO, Card.emvData.getOrDefault("9F62", "")));
                asked.add(Tlvs.text(TAG_EMV_cCHVERIFY_CVMPARA_CERNO, Card.emvData.getOrDefault("9F61", "")));
            }
            answer.clear();
            if (callback(answer, asked.toArray(new TLV[0])) != 0
                    || Card.cvm == 4 && !Arrays.equals(Tlvs.bytes(answer, TAG_EMV_cCHVERIFY_CVMRESP_RESULT), new byte[1])) {
                return EmvRetCodeConstrant.PDKEMV_QUIT_CVM;
            }
        }
        Map<String, byte[]> pool = new HashMap<>();
        for (Map.Entry<String, String> e : Card.emvData.entrySet()) {
            pool.put(e.getKey(), ConvertUtil.str2Bcd(e.getValue()));
        }
        pool.put("4F", ConvertUtil.str2Bcd(candidates.get(chosen)));
        pool.put("5A", ConvertUtil.str2Bcd(Card.cardNo.length() % 2 == 0 ? Card.cardNo : Card.cardNo + "F"));
        pool.put("9F02", ConvertUtil.str2Bcd(String.format("%012d", Tlvs.num(rq, group | 0x0402))));
        pool.put("9A", Tlvs.bytes(rq, group | 0x0602));
        pool.put("9F21", Tlvs.bytes(rq, group | 0x0702));
        pool.put("9C", Tlvs.bytes(rq, group | 0x0B03));
        byte result = DECLINED;
        String cid = Card.emvData.getOrDefault("9F27", "00");
        if (cid.equals("40")) {
            result = APPROVED;
        } else if (cid.equals("80")) {
            List<TLV> asked = new ArrayList<>();
            asked.add(function(VALUE_FNCODE_EMV_CONLINEREQ));
            byte[] request = tlvs(pool, Tlvs.bytes(rq, group | 0x0D03));
            if (request.length > 0) {
                asked.add(new TLV(TAG_EMV_cONLINEREQ_REQTLV, request));
            }
            answer.clear();
            // the host answered (result 0) with response code "00": approved
            if (callback(answer, asked.toArray(new TLV[0])) == 0
                    && Arrays.equals(Tlvs.bytes(answer, TAG_EMV_cONLINEREQ_HOSTRESP_RESULT), new byte[1])) {
                pool.put("8A", Tlvs.bytes(answer, TAG_EMV_cONLINEREQ_HOSTRESP_RSPCODE));
                pool.put("89", Tlvs.bytes(answer, TAG_EMV_cONLINEREQ_HOSTRESP_AUTHCODE));
                issuerData = Tlvs.bytes(answer, TAG_EMV_cONLINEREQ_HOSTRESP_RSPF55DATA);
                result = Arrays.equals(pool.get("8A"), "00".getBytes()) ? APPROVED : DECLINED;
            }
        }
        reply.add(new TLV(group | 0x1003, result));
        reply.add(new TLV(group | 0x1103, tlvs(pool, Tlvs.bytes(rq, group | 0x0E03))));
        return 0;
    }

    private static TLV function(String code) {
        return new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(code));
    }

    /** Calls the app's EMV callback handler, the way the kernel does, and adds its answer's TLVs to answer. */
    private static int callback(List<TLV> answer, TLV... asked) {
        EmvCallBackHandler handler = ReflectionHelpers.getStaticField(JniDriver.class, "emvCallBackHandler");
        if (handler == null) {
            return -1;
        }
        byte[] out = new byte[4096];
        int[] outLen = new int[1];
        int ret = handler.procEmvCallBack(TLVUtils.TLVs2Bytes(Arrays.asList(asked)), out, outLen);
        answer.addAll(TLVUtils.bytes2NestedFlatTLVs(Arrays.copyOf(out, outLen[0])));
        return ret;
    }

    /** BER-TLV of the listed EMV tags that the pool holds, in list order. */
    private static byte[] tlvs(Map<String, byte[]> pool, byte[] tagList) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; tagList != null && i < tagList.length; ) {
            int start = i;
            if ((tagList[i++] & 0x1F) == 0x1F) {
                while ((tagList[i++] & 0x80) != 0) {
                }
            }
            byte[] tag = Arrays.copyOfRange(tagList, start, i);
            byte[] value = pool.get(ConvertUtil.bcd2Str(tag));
            if (value != null) {
                out.write(tag, 0, tag.length);
                out.write(value.length);
                out.write(value, 0, value.length);
            }
        }
        return out.toByteArray();
    }

    /** Walks EMV BER-TLV data, into constructed tags, giving each primitive tag (hex) and value. */
    private static void ber(byte[] data, BiConsumer<String, byte[]> each) {
        for (int i = 0; i < data.length; ) {
            int start = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while ((data[i++] & 0x80) != 0) {
                }
            }
            boolean constructed = (data[start] & 0x20) != 0;
            String tag = ConvertUtil.bcd2Str(Arrays.copyOfRange(data, start, i));
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                for (len = 0; n-- > 0; ) {
                    len = len << 8 | (data[i++] & 0xFF);
                }
            }
            byte[] value = Arrays.copyOfRange(data, i, i + len);
            i += len;
            if (constructed) {
                ber(value, each);
            } else {
                each.accept(tag, value);
            }
        }
    }
}
