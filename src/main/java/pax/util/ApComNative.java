package pax.util;

/**
 * JNI bindings to the native "ApComNative" library, the local serial port that PortManager serves
 * as channel 0. recv and send return a byte count, or -19 when the port is not open.
 */
public class ApComNative {

    static {
        System.loadLibrary("ApComNative");
    }

    /**
     * @param parity the parity letter, 'n', 'o' or 'e'
     */
    public static native void open(int baudRate, int dataBits, byte parity, int stopBits);

    public static native void close();

    public static native int recv(byte[] buffer, int length, int timeoutMs);

    public static native void clear_buffer();

    public static native int send(byte[] data);
}
