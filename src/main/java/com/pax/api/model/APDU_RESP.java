package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * APDU answer of a card: len_out bytes of data_out, then the status words. Little-endian,
 * declaration order, no padding: len_out (2), data_out[512], swa (1), swb (1): 516 bytes.
 */
public class APDU_RESP {
    public short len_out;
    public byte[] data_out = new byte[512];
    public byte swa;
    public byte swb;

    public APDU_RESP() {
    }

    public byte[] serialToBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(516).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(len_out);
        buffer.put(data_out, 0, 512);
        buffer.put(swa);
        buffer.put(swb);
        return buffer.array();
    }

    public void serialFromBuffer(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        len_out = buffer.getShort();
        buffer.get(data_out, 0, 512);
        swa = buffer.get();
        swb = buffer.get();
    }
}
