package com.pax.api;

/**
 * Result of PiccManager.piccDetect: the card type byte, the UID (without its length prefix), the
 * CID byte and the reader's other information, each as the device wrote it.
 */
public class PiccCardInfo {
    public byte[] cardType;
    public byte[] uid;
    public byte[] cid;
    public byte[] other;

    public PiccCardInfo(byte[] cardType, byte[] uid, byte[] cid, byte[] other) {
        this.cardType = cardType;
        this.uid = uid;
        this.cid = cid;
        this.other = other;
    }
}
