/*
 * Packs and unpacks ISO 8583 messages with the Iso8583Packer singleton, whose field attributes
 * come from the default template. sale() builds a fresh 0200 message on each call, so the unpacked
 * copy can be compared field by field with new values. The other tests check that field 128 adds a
 * secondary bitmap and that single fields round-trip through IsoType packers.
 */
package com.pax.spos.packet.iso8583;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pax.spos.packet.iso8583.enumerate.IsoFormat;
import com.pax.spos.packet.iso8583.enumerate.IsoType;
import com.pax.spos.packet.iso8583.model.Iso8583Field;
import com.pax.spos.packet.iso8583.model.Iso8583FieldAttr;
import com.pax.spos.packet.iso8583.model.Iso8583Message;
import com.pax.spos.utils.math.ConvertUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * ISO 8583 messages packed and unpacked against the default template asset Iso8583/8583Tpl.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class Iso8583PackerTest {
    private Iso8583Packer packer;

    @Before
    public void setUp() {
        packer = Iso8583Packer.getInstance(RuntimeEnvironment.getApplication());
    }

    private Iso8583Message sale() {
        Iso8583Message sale = new Iso8583Message(packer.getIso8583MsgAttr().getIso8583FieldAttrs());
        sale.setMsgCode("0200");
        sale.setBitData(2, "6222021234567890123");
        sale.setBitData(3, "000000");
        sale.setBitData(4, "000000001200");
        sale.setBitData(11, "000123");
        sale.setBitData(22, "021");
        sale.setBitData(41, "12345678");
        sale.setBitData(42, "123456789012345");
        sale.setBitData(49, "156");
        sale.setBitData(55, new byte[]{(byte) 0x9F, 0x27, 0x01, (byte) 0x80});
        return sale;
    }

    @Test
    public void saleIsPackedAndReadBack() {
        byte[] packed = packer.pack(sale());
        // Bitmap 7020040000C08200 sets bits 2, 3, 4, 11, 22, 41, 42, 49 and 55. Field 2 is length
        // 19 plus 19 BCD digits padded with F. Field 22 "021" is left-padded to 0021. Fields 41,
        // 42 and 49 go as ASCII, and field 55 has a 0004 length before its 4 bytes.
        assertEquals("0200" + "7020040000C08200" + "196222021234567890123F" + "000000" + "000000001200" + "000123"
                        + "0021" + "3132333435363738" + "313233343536373839303132333435" + "313536" + "00049F270180",
                ConvertUtil.bcd2Str(packed));

        Iso8583Message reply = packer.unpack(packed);
        assertEquals("0200", reply.getMsgCode());
        Iso8583Message sale = sale();
        for (int bitNo : new int[]{2, 3, 4, 11, 22, 41, 42, 49, 55}) {
            // Raw byte values are compared, so padding added when packing must be removed when
            // unpacking.
            assertArrayEquals("field " + bitNo, sale.getIsoFields().get(bitNo).getValue(), reply.getIsoFields().get(bitNo).getValue());
        }
    }

    @Test
    public void bitmapIsAsLongAsTheFieldsSent() {
        // Copied so that adding field 128 leaves the packer's shared attribute map unchanged.
        Map<Integer, Iso8583FieldAttr> attrs = new HashMap<>(packer.getIso8583MsgAttr().getIso8583FieldAttrs());
        Iso8583FieldAttr mac = new Iso8583FieldAttr();
        mac.setiBitNo(128);
        mac.setType(IsoType.FIX);
        mac.setLength(8);
        mac.setSendFmt(IsoFormat.b);
        attrs.put(128, mac);
        Iso8583Message echo = new Iso8583Message(attrs);
        echo.setMsgCode("0820");
        echo.setBitData(11, "000001");
        // Only field 11 is set, so the bitmap is 8 bytes with 0x20 in byte 2, which is bit 11.
        assertEquals("0820" + "0020000000000000" + "000001", ConvertUtil.bcd2Str(packer.pack(echo)));
        echo.setBitData(128, new byte[8]);
        // Field 128 sets bit 1 (0x80) to announce a second 8-byte bitmap, whose last byte 0x01 is
        // bit 128. Its 8 zero bytes follow field 11.
        assertEquals("0820" + "80200000000000000000000000000001" + "000001" + "0000000000000000",
                ConvertUtil.bcd2Str(packer.pack(echo)));
    }

    @Test
    public void fieldsReadBackAsWritten() {
        // a numeric field one digit short of its odd length
        Iso8583FieldAttr posEntry = packer.getIso8583MsgAttr().getIso8583FieldAttrs().get(22);
        byte[] packed = IsoType.FIX.packer(new Iso8583Field(posEntry, "21"));
        // Field 22 has length 3, so "21" comes back as "021".
        assertEquals("021", new String(IsoType.FIX.unpacker(posEntry, new ByteArrayInputStream(packed))));
        // binary data with a two-digit length
        Iso8583FieldAttr binary = new Iso8583FieldAttr();
        binary.setType(IsoType.LLVAR);
        binary.setLength(99);
        binary.setSendFmt(IsoFormat.b);
        binary.setRecvFmt(IsoFormat.b);
        byte[] data = new byte[12];
        packed = IsoType.LLVAR.packer(new Iso8583Field(binary, data));
        // The 12 zero bytes must come back unchanged with format b on both send and receive.
        assertArrayEquals(data, IsoType.LLVAR.unpacker(binary, new ByteArrayInputStream(packed)));
    }
}
