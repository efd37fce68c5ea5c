/*
 * Holds an APDU command to send: a command header, input data with its own length field, and an
 * expected response length.
 */
package com.pax.spos.core.card.model;

import java.io.Serializable;

public class ApduSendEntity implements Serializable {
	private byte[] command;

	private int dataInLen;

	private byte[] dataIn;

	private int respExpectLen;

	public ApduSendEntity() {
		getClass().getSimpleName();
		// The header starts as four zero bytes; setCommand replaces the reference, so afterwards
		// the length is whatever the caller passed.
		command = new byte[4];
	}

	public byte[] getCommand() {
		return command;
	}

	public byte[] getDataIn() {
		return dataIn;
	}

	public int getiDataInLen() {
		return dataInLen;
	}

	public int getiDataRespExpectLen() {
		return respExpectLen;
	}

	public void setCommand(byte[] command) {
		this.command = command;
	}

	public void setDataIn(byte[] dataIn) {
		this.dataIn = dataIn;
	}

	public void setiDataInLen(int dataInLen) {
		this.dataInLen = dataInLen;
	}

	public void setiDataRespExpectLen(int respExpectLen) {
		this.respExpectLen = respExpectLen;
	}
}
