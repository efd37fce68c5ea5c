package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * RSA private key of bits length; modulus and the private exponent are big numbers right-aligned in
 * their arrays. Little-endian, declaration order, no padding: bits (4), modulus[512],
 * exponent[512]: 1028 bytes.
 */
public class R_RSA_PRIVATE_KEY {
    public int bits;
    public byte[] modulus = new byte[512];
    public byte[] exponent = new byte[512];

    public R_RSA_PRIVATE_KEY() {
    }

    public byte[] serialToBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(1028).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(bits);
        buffer.put(modulus, 0, 512);
        buffer.put(exponent, 0, 512);
        return buffer.array();
    }

    public void serialFromBuffer(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        bits = buffer.getInt();
        buffer.get(modulus, 0, 512);
        buffer.get(exponent, 0, 512);
    }
}
