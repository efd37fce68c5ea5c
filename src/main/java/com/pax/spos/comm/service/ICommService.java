/*
 * Defines the byte-stream connection contract that TcpService implements: connect before send and
 * recv, with failures reported as CommException.
 */
package com.pax.spos.comm.service;

import com.pax.spos.comm.manager.CommException;

public interface ICommService {

    void connect() throws CommException;

    void disconnect() throws CommException;

    ConnectStatus getConnectStatus();

    byte[] recv(int length) throws CommException;

    void send(byte[] buf) throws CommException;

    void reset();

    enum ConnectStatus {
        /**
         * TcpService reports only CONNECTED or DISCONNECTED.
         */
        DISCONNECTED, CONNECTING, CONNECTED
    }
}
