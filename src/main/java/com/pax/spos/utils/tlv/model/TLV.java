package com.pax.spos.utils.tlv.model;

/**
 * One tag and its value. A null value is sent as length 0.
 */
public class TLV {

    private int tag;

    private byte[] value;

    public TLV(int tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    /**
     * A single-byte value, e.g. a flag or a mode.
     */
    public TLV(int tag, byte value) {
        this(tag, new byte[]{value});
    }

    public int getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }
}
