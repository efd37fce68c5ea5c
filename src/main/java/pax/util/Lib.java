package pax.util;

/**
 * Byte helpers for the native calls. A short travels as 2 bytes, low byte first (little-endian,
 * like the com.pax.api.model structs).
 */
public class Lib {

    public static byte[] Serail2ByteArray(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * The value is read as a signed short, so 0xFF 0xFF gives -1.
     */
    public static int byteArray2Short(byte[] data) {
        return (short) ((data[0] & 0xff) | (data[1] << 8));
    }
}
