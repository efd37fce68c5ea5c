package com.pax.api;

/**
 * File operation exception. exceptionCode holds the byte FileOperateManager got from the device
 * (a download call's result or getLastError), or ERR_NULL_POINT / CONN_ERROR.
 */
public class FileOperateException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final byte ERR_NULL_POINT = 98;
    public static final byte CONN_ERROR = 99;
    public byte exceptionCode = CONN_ERROR;

    /**
     * Any code other than ERR_NULL_POINT or CONN_ERROR gets an empty message, never null.
     */
    private static String searchMessage(byte code) {
        String message = "";
        switch (code) {
            case ERR_NULL_POINT:
                message = "parameter cannot be null";
                break;
            case CONN_ERROR:
                message = "RPC I/O error";
                break;
            default:
                break;
        }
        return message;
    }

    public FileOperateException(byte errorCode) {
        super(FileOperateException.searchMessage(errorCode));
        this.exceptionCode = errorCode;
    }

    public FileOperateException(byte errorCode, String message) {
        super(message);
        this.exceptionCode = errorCode;
    }
}
