package com.pax.api;

/**
 * Result of pedDukptDes: dataOut matches the input length, and ksnOut is 10 bytes.
 */
public class PedManager$DukptDesOutput {
    public byte[] dataOut;
    public byte[] ksnOut;
    final PedManager this$0;

    public PedManager$DukptDesOutput(PedManager manager, int length) {
        this.this$0 = manager;
        this.dataOut = null;
        this.ksnOut = null;
        this.dataOut = new byte[length];
        this.ksnOut = new byte[10];
    }
}
