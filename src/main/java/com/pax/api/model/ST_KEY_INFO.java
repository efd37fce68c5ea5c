package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A key to write into the PED: the destination slot and its value, which is encrypted under the
 * source key. Little-endian, declaration order, no padding: src_key_type, src_key_idx,
 * dst_key_type, dst_key_idx (1 each), dst_key_len (4), dst_key_value[24]: 32 bytes.
 */
public class ST_KEY_INFO {
    public byte src_key_type;
    public byte src_key_idx;
    public byte dst_key_type;
    public byte dst_key_idx;
    public int dst_key_len;
    public byte[] dst_key_value = new byte[24];

    public ST_KEY_INFO() {
    }

    public byte[] serialToBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(src_key_type);
        buffer.put(src_key_idx);
        buffer.put(dst_key_type);
        buffer.put(dst_key_idx);
        buffer.putInt(dst_key_len);
        buffer.put(dst_key_value, 0, 24);
        return buffer.array();
    }

    public void serialFromBuffer(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        src_key_type = buffer.get();
        src_key_idx = buffer.get();
        dst_key_type = buffer.get();
        dst_key_idx = buffer.get();
        dst_key_len = buffer.getInt();
        buffer.get(dst_key_value, 0, 24);
    }
}
