package com.pax.api;

/**
 * Result of pedGetPinDukpt: an 8-byte pin block and a 10-byte KSN, filled through setOutput.
 */
public class PedManager$PinDukptOutput {
    public byte[] ksnOut;
    public byte[] pinBlockOut;
    final PedManager this$0;

    public PedManager$PinDukptOutput(PedManager manager) {
        this.this$0 = manager;
        this.pinBlockOut = null;
        this.ksnOut = null;
        this.pinBlockOut = new byte[8];
        this.ksnOut = new byte[10];
    }

    /**
     * Copies the full source arrays. A KSN longer than 10 bytes or a pin block longer than 8
     * throws IndexOutOfBoundsException.
     */
    public void setOutput(byte[] ksn, byte[] pinBlock) {
        System.arraycopy(ksn, 0, this.ksnOut, 0, ksn.length);
        System.arraycopy(pinBlock, 0, this.pinBlockOut, 0, pinBlock.length);
    }
}
