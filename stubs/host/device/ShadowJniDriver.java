// Stand-in for the payment terminal behind JniDriver.callFunc: answers each TLV request from device state.
package device;

import com.pax.spos.core.base.jni.JniDriver;
import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.TLVUtils;
import com.pax.spos.utils.tlv.model.TLV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(JniDriver.class)
public class ShadowJniDriver {

    @Implementation
    protected int callFunc(byte[] pInData, int inLen, byte[] pOutData, int[] pOutLen) {
        List<TLV> request = TLVUtils.bytes2NestedFlatTLVs(java.util.Arrays.copyOf(pInData, inLen));
        String code = ConvertUtil.bcd2Str(Tlvs.bytes(request, 0xCF000000));
        List<TLV> reply = new ArrayList<>();
        int ret = 0;
        switch (code) {
            // system (SystemState)
            case "A301": case "A302": case "A303": case "A304": case "A305": case "A306":
                ret = SystemState.call(code, request, reply);
                break;
            // card reader: magnetic, contact, contactless, Mifare (Card)
            case "A101": case "A102": case "A123": case "A124": case "A125": case "A126": case "A127":
            case "A128": case "A129": case "A12A": case "A12B": case "A12C": case "A12D": case "A12E":
            case "A12F": case "A130": case "A131": case "A133": case "A134": case "A135": case "A136":
            case "A137": case "A138":
                ret = Card.call(code, request, reply);
                break;
            // EMV kernel (Emv)
            case "A401": case "A402": case "A403": case "A404": case "A405":
                ret = Emv.call(code, request, reply);
                break;
            // PIN pad (Ped)
            case "A001": case "A002": case "A003": case "A004": case "A005": case "A006": case "A007":
            case "A008": case "A009":
                ret = Ped.call(code, request, reply);
                break;
            // modem and serial ports (Comm)
            case "A502": case "A503": case "A504": case "A505": case "A511": case "A512": case "A513":
            case "A514": case "A515":
                ret = Comm.call(code, request, reply);
                break;
            default:
                break;
        }
        byte[] out = TLVUtils.TLVs2Bytes(reply);
        System.arraycopy(out, 0, pOutData, 0, out.length);
        pOutLen[0] = out.length;
        return ret;
    }
}
