/*
 * Pairs one field's encoding attributes with its raw value bytes. Iso8583Message creates one of
 * these per configured attribute with a null value and fills the value later. IsoType.packer reads
 * both parts.
 */
package com.pax.spos.packet.iso8583.model;

public class Iso8583Field {

    // 域属性
    private Iso8583FieldAttr fieldAttr;
    // 域值
    private byte[] value = null;

    public Iso8583Field(final Iso8583FieldAttr fAttrs) {
        this.fieldAttr = fAttrs;
    }

    public Iso8583Field(final Iso8583FieldAttr fAttrs, final String vData) {
        this.fieldAttr = fAttrs;
        // getBytes() uses the platform default charset.
        this.value = vData.getBytes();
    }

    public Iso8583Field(final Iso8583FieldAttr fAttrs, final byte[] vData) {
        this.fieldAttr = fAttrs;
        // The array is kept without copying, so later changes to the caller's array show up in the
        // field.
        this.value = vData;
    }

    /**
     * fieldAttr stays null, so IsoType.packer fails on such a field until setFieldAttr is called.
     */
    public Iso8583Field(final byte[] vData) {
        this.value = vData;
    }

    public Iso8583FieldAttr getFieldAttr() {
        return fieldAttr;
    }

    public byte[] getValue() {
        return value;
    }

    public void setFieldAttr(Iso8583FieldAttr fieldAttr) {
        this.fieldAttr = fieldAttr;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
