package com.pax.spos.utils.tlv;

import com.pax.spos.utils.tlv.model.TLV;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * BER-TLV packing of the driver protocol. Its tags fill all four bytes of the int (C1010103,
 * CF000000, E2050210), so a tag is written from its first non-zero byte and read back as four
 * bytes. Lengths take the BER short form below 0x80, else 0x81 to 0x84 and that many bytes.
 */
public class TLVUtils {

    public static byte[] TLVs2Bytes(List<TLV> tlvs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TLV tlv : tlvs) {
            int tag = tlv.getTag();
            int shift = 24;
            while (shift > 0 && ((tag >>> shift) & 0xFF) == 0) {
                shift -= 8;
            }
            for (; shift >= 0; shift -= 8) {
                out.write(tag >>> shift);
            }

            byte[] value = tlv.getValue() == null ? new byte[0] : tlv.getValue();
            int len = value.length;
            if (len < 0x80) {
                out.write(len);
            } else {
                int n = len > 0xFFFFFF ? 4 : len > 0xFFFF ? 3 : len > 0xFF ? 2 : 1;
                out.write(0x80 | n);
                for (int i = n - 1; i >= 0; i--) {
                    out.write(len >>> (8 * i));
                }
            }
            out.write(value, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * A constructed tag (bit 0x20 of its first byte, e.g. E5080210) is replaced by its children,
     * at any depth. Truncated data throws IndexOutOfBoundsException.
     */
    public static List<TLV> bytes2NestedFlatTLVs(byte[] data) {
        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        int pos = 0;
        while (pos < data.length) {
            boolean constructed = (data[pos] & 0x20) != 0;
            int tag = 0;
            for (int i = 0; i < 4; i++) {
                tag = (tag << 8) | (data[pos++] & 0xFF);
            }

            int len = data[pos++] & 0xFF;
            if ((len & 0x80) != 0) {
                int n = len & 0x7F;
                len = 0;
                while (n-- > 0) {
                    len = (len << 8) | (data[pos++] & 0xFF);
                }
            }
            byte[] value = new byte[len];
            System.arraycopy(data, pos, value, 0, len);
            pos += len;

            if (constructed) {
                tlvs.addAll(bytes2NestedFlatTLVs(value));
            } else {
                tlvs.add(new TLV(tag, value));
            }
        }
        return tlvs;
    }

    /**
     * Every entry with the tag, in list order; empty if none.
     */
    public static List<TLV> findByTag(int tag, List<TLV> tlvs) {
        ArrayList<TLV> found = new ArrayList<TLV>();
        for (TLV tlv : tlvs) {
            if (tlv.getTag() == tag) {
                found.add(tlv);
            }
        }
        return found;
    }
}
