package com.pax.spos.core.ped.utils;

public class PedUtil {

    // XOR of the first array[1] + 2 bytes
    public static byte getEDC(byte[] array) {
        // Covers indices 0 through array[1] + 1, so array[1] = 3 XORs bytes 0 to 4.
        int len = array[1] + 2;
        byte edc = 0;
        for (int i = 0; i < len; i++) {
            edc ^= array[i];
        }
        return edc;
    }
}
