package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * RSA key written into the PED (PedManager.pedWriteRsaKey): modulus_len bytes of modulus,
 * exponent_len bytes of exponent, and 128 bytes of key information, the block pedRsaRecover
 * returns as pucKeyInfo. Little-endian, declaration order, no padding: modulus_len (4),
 * modulus[512], exponent_len (4), exponent[512], key_info[128]: 1160 bytes.
 */
public class ST_RSA_KEY {
    public int modulus_len;
    public byte[] modulus = new byte[512];
    public int exponent_len;
    public byte[] exponent = new byte[512];
    public byte[] key_info = new byte[128];

    public ST_RSA_KEY() {
    }

    public byte[] serialToBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(1160).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(modulus_len);
        buffer.put(modulus, 0, 512);
        buffer.putInt(exponent_len);
        buffer.put(exponent, 0, 512);
        buffer.put(key_info, 0, 128);
        return buffer.array();
    }

    public void serialFromBuffer(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        modulus_len = buffer.getInt();
        buffer.get(modulus, 0, 512);
        exponent_len = buffer.getInt();
        buffer.get(exponent, 0, 512);
        buffer.get(key_info, 0, 128);
    }
}
