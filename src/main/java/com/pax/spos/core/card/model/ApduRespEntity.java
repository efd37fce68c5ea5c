/*
 * Holds an APDU response: two status word bytes, the output data and a separate output length. The
 * fields start as zero and null, and dataOutLen is set independently of dataOut, so it need not
 * equal dataOut.length.
 */
package com.pax.spos.core.card.model;

import java.io.Serializable;

public class ApduRespEntity implements Serializable {

	private byte statusWordA;
	private byte statusWordB;
	private int dataOutLen;
	private byte[] dataOut;

	public ApduRespEntity() {
		getClass().getSimpleName();
	}

	public byte[] getDataOut() {
		return dataOut;
	}

	public byte getbSWA() {
		return statusWordA;
	}

	public byte getbSWB() {
		return statusWordB;
	}

	public int getiDataOutLen() {
		return dataOutLen;
	}

	public void setDataOut(byte[] dataOut) {
		this.dataOut = dataOut;
	}

	public void setbSWA(byte statusWordA) {
		this.statusWordA = statusWordA;
	}

	public void setbSWB(byte statusWordB) {
		this.statusWordB = statusWordB;
	}

	public void setiDataOutLen(int dataOutLen) {
		this.dataOutLen = dataOutLen;
	}
}
