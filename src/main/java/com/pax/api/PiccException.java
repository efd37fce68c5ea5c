/*
 * Checked exception for the contactless reader that pairs a byte code with a message. The
 * one-argument constructor looks up the message for the code in searchMessage. The two-argument
 * constructor takes the caller's text instead and stores the code unchanged.
 */
package com.pax.api;

/**
 * Contactless reader exception. exceptionCode holds the byte the OsPaxApi PICC call returned, or
 * ERR_NULL_POINT / CONN_ERROR.
 */
public class PiccException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final byte PARAMETER_ERROR = 0x01;
    public static final byte MODULE_NOT_OPENED = 0x02;
    public static final byte CARD_NOT_ACTIVATED = 0x03;
    public static final byte TRANSMISSION_ERROR = 0x04;
    public static final byte PROTOCOL_ERROR = 0x05;
    public static final byte CARD_IN_AREA = 0x06;
    /**
     * 0x15 is decimal 21, so codes 7 to 20 have no constant and get an empty message.
     */
    public static final byte TIMEOUT = 0x15;
    public static final byte ERR_NULL_POINT = 98;
    public static final byte CONN_ERROR = 99;
    /**
     * The CONN_ERROR default never survives construction, because both constructors assign the
     * code they are given.
     */
    public byte exceptionCode = CONN_ERROR;

    /**
     * The texts are those PiccManager passes for the same codes. Unknown codes yield an empty
     * message, never null.
     */
    private static String searchMessage(byte code) {
        String message = "";
        // The switch compares byte values; for example, a device code of 21 matches TIMEOUT and
        // yields "Command timeout.", while 7 falls to default and yields "".
        switch (code) {
            case PARAMETER_ERROR:
                message = "Parameter error.";
                break;
            case MODULE_NOT_OPENED:
                message = "Module not opened.";
                break;
            case CARD_NOT_ACTIVATED:
                message = "Card is not activated.";
                break;
            case TRANSMISSION_ERROR:
                message = "Transmission error.";
                break;
            case PROTOCOL_ERROR:
                message = "Protocol error.";
                break;
            case CARD_IN_AREA:
                message = "Card is still in inductive area";
                break;
            case TIMEOUT:
                message = "Command timeout.";
                break;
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

    public PiccException(byte errorCode) {
        super(PiccException.searchMessage(errorCode));
        this.exceptionCode = errorCode;
    }

    /**
     * Any code is stored as given, even one that searchMessage does not know, and the message is
     * not checked against it.
     */
    public PiccException(byte errorCode, String message) {
        super(message);
        this.exceptionCode = errorCode;
    }
}
