package com.pax.api;

/**
 * Result of pedGetMacDukpt: an 8-byte MAC and a 10-byte KSN.
 */
public class PedManager$MacDukptOutput {
    public byte[] ksnOut;
    public byte[] macOut;
    final PedManager this$0;

    public PedManager$MacDukptOutput(PedManager manager) {
        this.this$0 = manager;
        this.macOut = null;
        this.ksnOut = null;
        this.macOut = new byte[8];
        this.ksnOut = new byte[10];
    }
}
