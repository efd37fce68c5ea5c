/*
 * Exception that carries a one-byte error code for magnetic card operations. The byte-only
 * constructor looks up a fixed message for the two known codes, while the other constructors take
 * the caller's message.
 */
package com.pax.api;

public class MagException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final byte ERR_NULL_POINT = 0X62;
    public static final byte CONN_ERROR = 0X63;
    /**
     * Stays CONN_ERROR when only a message is given.
     */
    public byte exceptionCode = CONN_ERROR;

    private static String searchMessage(byte code){

        // Codes with no case here yield an empty message.
        String message = "";
        switch(code){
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

    public MagException(byte errorCode){
        super(MagException.searchMessage(errorCode));
        this.exceptionCode = errorCode;
    }

    public MagException(byte errorCode, String message){
        super(message);
        this.exceptionCode = errorCode;
    }

    public MagException(String message){
        super(message);
    }
}
