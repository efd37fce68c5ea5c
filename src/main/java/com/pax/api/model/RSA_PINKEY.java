package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * RSA public key the PED encrypts an offline PIN with (PedManager.pedVerifyCipherPin): mod_len
 * bytes of mod, and exp. Little-endian, declaration order, no padding: mod_len (4), mod[256],
 * exp[4]: 264 bytes.
 */
public class RSA_PINKEY {
    public int mod_len;
    public byte[] mod = new byte[256];
    public byte[] exp = new byte[4];

    public RSA_PINKEY() {
    }

    public byte[] serialToBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(264).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(mod_len);
        buffer.put(mod, 0, 256);
        buffer.put(exp, 0, 4);
        return buffer.array();
    }

    public void serialFromBuffer(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        mod_len = buffer.getInt();
        buffer.get(mod, 0, 256);
        buffer.get(exp, 0, 4);
    }
}
