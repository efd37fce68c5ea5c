package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One entry of the device's file list: the NUL-padded file name and the file length.
 * Little-endian, declaration order, no padding: name[36], length (4): 40 bytes.
 */
public class FILE_INFO {
    public byte[] name = new byte[36];
    public int length;

    public FILE_INFO() {
    }

    public byte[] serialToBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(name, 0, 36);
        buffer.putInt(length);
        return buffer.array();
    }

    public void serialFromBuffer(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        buffer.get(name, 0, 36);
        length = buffer.getInt();
    }
}
