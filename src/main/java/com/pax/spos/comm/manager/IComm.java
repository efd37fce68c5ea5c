/*
 * Contract for a byte connection that connects, sends, receives with a length argument,
 * disconnects, resets and reports one of three connection states.
 */
package com.pax.spos.comm.manager;

public interface IComm {
	ConnectStatus getConnectStatus();

	void connect();

	void send(byte[] data);

	byte[] recv(int len);

	void disconnect();

	void reset();

	enum ConnectStatus {
		DISCONNECTED, CONNECTING, CONNECTED;
	}
}
