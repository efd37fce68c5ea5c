package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Key check value information of the PED: how the check is made and its data. The check value
 * itself is the first 4 bytes of check_buf, i.e. bytes 4 to 7 of the buffer (PedManager.pedGetKcv).
 * Little-endian, declaration order, no padding: check_mode (4), check_buf[128]: 132 bytes.
 */
public class ST_KCV_INFO {
    public int check_mode;
    public byte[] check_buf = new byte[128];

    public ST_KCV_INFO() {
    }

    public byte[] serialToBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(132).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(check_mode);
        buffer.put(check_buf, 0, 128);
        return buffer.array();
    }

    public void serialFromBuffer(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        check_mode = buffer.getInt();
        buffer.get(check_buf, 0, 128);
    }
}
