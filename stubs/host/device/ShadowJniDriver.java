// Stand-in for the payment terminal behind JniDriver.callFunc: answers each TLV request from device state.
package device;

import com.pax.spos.core.base.jni.JniDriver;
import com.pax.spos.utils.tlv.TLVUtils;
import com.pax.spos.utils.tlv.model.TLV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(JniDriver.class)
public class ShadowJniDriver {

    @Implementation
    protected int callFunc(byte[] pInData, int inLen, byte[] pOutData, int[] pOutLen) {
        List<TLV> request = TLVUtils.bytes2NestedFlatTLVs(java.util.Arrays.copyOf(pInData, inLen));
        return 0;
    }
}
