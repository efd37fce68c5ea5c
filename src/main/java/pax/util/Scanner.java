package pax.util;

/**
 * JNI bindings to the native "Scanner" library that drives the scan engine (see
 * ScannerGunControl for the return codes).
 */
public class Scanner {

    static {
        System.loadLibrary("Scanner");
    }

    public static native int open();

    public static native int close();

    public static native String getScanLabel();

    public static native int scanBegin();

    public static native int scanCancel();
}
