/*
 * Packs and unpacks one ISO 8583 field by its length kind: FIX, or LLVAR and LLLVAR, which put a
 * length prefix before the value. Each packer takes the send format from the field's attribute and
 * lets IsoFormat.paserPack convert the value. The variable kinds first write a prefix that IsoUtil
 * builds from the raw value length. Every unpacker passes the stream and attribute to
 * IsoFormat.paserUnPack and reads nothing itself.
 */
package com.pax.spos.packet.iso8583.enumerate;

import com.pax.spos.packet.iso8583.model.Iso8583Field;
import com.pax.spos.packet.iso8583.model.Iso8583FieldAttr;
import com.pax.spos.packet.iso8583.utils.IsoUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public enum IsoType {
    FIX("FIX") {
        @Override
        public final byte[] packer(final Iso8583Field isoField) {

            IsoFormat format = isoField.getFieldAttr().getSendFmt();
            // A missing send format is rejected at once with an IllegalArgumentException that
            // carries the field number.
            if (format == null) {
                throw new IllegalArgumentException("域：" + isoField.getFieldAttr().getiBitNo() + "解析数据类型错误");
            }
            return format.paserPack(isoField.getValue(), isoField.getFieldAttr());
        }

        @Override
        public final byte[] unpacker(final Iso8583FieldAttr fieldAttr, final ByteArrayInputStream byteArrayInputStream) {
            IsoFormat format = fieldAttr.getRecvFmt();
            if (format == null) {
                throw new IllegalArgumentException("域：" + fieldAttr.getiBitNo() + "解析数据类型错误");
            }

            return format.paserUnPack(byteArrayInputStream, fieldAttr);
        }

    },
    LLVAR("LLVAR") {
        @Override
        public final byte[] packer(final Iso8583Field isoField) {

            IsoFormat format = isoField.getFieldAttr().getSendFmt();
            if (format == null) {
                throw new IllegalArgumentException("域：" + isoField.getFieldAttr().getiBitNo() + "定于数据类型错误");
            }
            byte[] value = isoField.getValue();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // The prefix is built from value.length before formatting, so it counts raw value
            // bytes, not formatted output; for example, a 12-byte value gets the prefix for 12. A
            // null value throws NullPointerException here.
            outStream.write(IsoUtil.getLLVAR(value.length));
            try {
                outStream.write(format.paserPack(value, isoField.getFieldAttr()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return outStream.toByteArray();
        }

        @Override
        public final byte[] unpacker(final Iso8583FieldAttr fieldAttr, final ByteArrayInputStream byteArrayInputStream) {
            // Unpacking is the same for all three kinds at this level; only paserUnPack sees the
            // attribute that tells them apart.
            IsoFormat format = fieldAttr.getRecvFmt();
            if (format == null) {
                throw new IllegalArgumentException("域：" + fieldAttr.getiBitNo() + "解析数据类型错误");
            }

            return format.paserUnPack(byteArrayInputStream, fieldAttr);
        }
    },
    LLLVAR("LLLVAR") {
        @Override
        public final byte[] packer(final Iso8583Field isoField) {
            IsoFormat format = isoField.getFieldAttr().getSendFmt();
            if (format == null) {
                throw new IllegalArgumentException("域：" + isoField.getFieldAttr().getiBitNo() + "定于数据类型错误");
            }
            byte[] value = isoField.getValue();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            try {
                // As in LLVAR, the three-position prefix from IsoUtil.getLLLVAR is written before
                // the formatted value and is counted from the raw length.
                outStream.write(IsoUtil.getLLLVAR(value.length));
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                outStream.write(format.paserPack(value, isoField.getFieldAttr()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return outStream.toByteArray();
        }

        @Override
        public final byte[] unpacker(final Iso8583FieldAttr fieldAttr, final ByteArrayInputStream byteArrayInputStream) {
            IsoFormat format = fieldAttr.getRecvFmt();
            if (format == null) {
                throw new IllegalArgumentException("域：" + fieldAttr.getiBitNo() + "解析数据类型错误");
            }
            return format.paserUnPack(byteArrayInputStream, fieldAttr);
        }

    };

    private String code;

    private IsoType(String code) {
        this.code = code;
    }

    /**
     * Matches the exact, case-sensitive code, such as "LLVAR"; an unknown or null code returns
     * null instead of throwing.
     */
    public static IsoType getIsoType(String code) {
        for (IsoType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Needs a field with a non-null attribute and value.
     */
    public abstract byte[] packer(Iso8583Field isoField);

    public abstract byte[] unpacker(Iso8583FieldAttr fieldAttr, ByteArrayInputStream byteArrayInputStream);
}
