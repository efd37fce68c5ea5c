/*
 * Exception carrying a numeric communication error code, with the named codes counting down from a
 * common base.
 */
package com.pax.spos.comm.manager;

public class CommException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * As an int the base is -131072, so the codes run from -131073 for a null channel to -131081
     * for a failed HTTP POST.
     */
    public static final int COMM_ERR_START = 0xFFFE0000;
    public static final int COMM_ERR_NULL_CHANNEL = COMM_ERR_START - 1;
    public static final int COMM_ERR_ENABLE_CHANNEL = COMM_ERR_START - 2;
    public static final int COMM_ERR_DISABLE_CHANNEL = COMM_ERR_START - 3;
    public static final int COMM_ERR_CONNECT = COMM_ERR_START - 4;
    public static final int COMM_ERR_SEND = COMM_ERR_START - 5;
    public static final int COMM_ERR_RECV = COMM_ERR_START - 6;
    public static final int COMM_ERR_DISCONNECT = COMM_ERR_START - 7;
    public static final int COMM_ERR_HTTP_GET = COMM_ERR_START - 8;
    public static final int COMM_ERR_HTTP_POST = COMM_ERR_START - 9;

    private int errCode;

    /**
     * No message is passed to Exception, so getMessage returns null and the code is the only
     * detail.
     */
    public CommException(int ret) {
        this.errCode = ret;
    }

    public int getErrCode() {
        return errCode;
    }
}
