package com.pax.api.scanner;

/**
 * Scan callbacks. ScannerManagerA920 calls the scanOn* methods, ScannerManagerD800 the on*
 * methods.
 */
public interface ScannerListener {
    void scanOnRead(ScanResult result);

    void scanOnComplete();

    void scanOnCancel();

    void onRead(ScanResult result);

    void onCancel();

    void onError();
}
