package com.pax.api;

/**
 * Result of pedRsaRecover: pucData matches the input length, and pucKeyInfo is a fixed 128 bytes.
 */
public class PedManager$RsaRecoverOutput {
    public byte[] pucData;
    public byte[] pucKeyInfo;
    final PedManager this$0;

    public PedManager$RsaRecoverOutput(PedManager manager, int length) {
        this.this$0 = manager;
        this.pucData = null;
        this.pucKeyInfo = null;
        this.pucData = new byte[length];
        this.pucKeyInfo = new byte[128];
    }
}
