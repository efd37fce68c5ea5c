package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * APDU sent to a card. Like every struct in this package it is serialized as its fields in
 * declaration order, little-endian, with no padding; the arrays keep the sizes given here. Layout:
 * command[4], lc (2), data_in[512], le (2): 520 bytes.
 */
public class APDU_SEND {
    public byte[] command = new byte[4];
    public short lc;
    public byte[] data_in = new byte[512];
    public short le;

    public APDU_SEND() {
    }

    public byte[] serialToBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(520).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(command, 0, 4);
        buffer.putShort(lc);
        buffer.put(data_in, 0, 512);
        buffer.putShort(le);
        return buffer.array();
    }

    public void serialFromBuffer(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        buffer.get(command, 0, 4);
        lc = buffer.getShort();
        buffer.get(data_in, 0, 512);
        le = buffer.getShort();
    }
}
