/*
 * Carries one font description as five ints and converts it to and from its 20-byte little-endian
 * block, writing and reading the fields in the same order.
 */
package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One font of the device's font list (BaseSystemManager.enumFont). Little-endian, declaration
 * order, no padding: five ints, 20 bytes.
 */
public class ST_FONT {
    public int char_set;
    public int width;
    public int height;
    public int bold;
    public int italic;

    public ST_FONT() {
    }

    public byte[] serialToBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        // Each int takes 4 bytes, low byte first, so width = 24 lands as 18 00 00 00 at bytes 4 to
        // 7.
        buffer.putInt(char_set);
        buffer.putInt(width);
        buffer.putInt(height);
        buffer.putInt(bold);
        buffer.putInt(italic);
        return buffer.array();
    }

    public void serialFromBuffer(byte[] data) {
        // A block shorter than 20 bytes throws BufferUnderflowException partway through, leaving
        // the earlier fields already overwritten.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        char_set = buffer.getInt();
        width = buffer.getInt();
        height = buffer.getInt();
        bold = buffer.getInt();
        italic = buffer.getInt();
    }
}
