/*
 * Exception for modem operations that pairs a one-byte result code with a message. The byte-only
 * constructor takes its message from searchMessage, which maps each named code to fixed text, so
 * device results and local errors share one type. The named constants cover device result codes,
 * the local errors ERR_NULL_POINT and CONN_ERROR, and NO_SUPPORT_ERROR.
 */
package com.pax.api;

public class ModemException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Codes above 0x7F are cast to byte and so are negative; 0x83 holds -125. Code that checks
     * exceptionCode must compare it with these constants, not with plain int literals.
     */
    public static final byte MODEM_BYPASS = (byte) 0x83;
    public static final byte MODEM_NO_PORT = (byte) 0xF0;
    public static final byte MODEM_CANCEL_KEY_PRESSED = (byte) 0XFD;
    public static final byte MDOEM_INVALID_DATA_LENGTH = (byte) 0XFE;
    public static final byte ERR_NULL_POINT = 0X62;
    public static final byte CONN_ERROR = 0X63;
    public static final byte NO_SUPPORT_ERROR = 100;

    public static final byte MODEM_SEND_BUF_FULL = 0X01;
    public static final byte MODEM_TELEPHONE_OCCUPIED = 0X02;
    public static final byte MODEM_NOT_PROPERLY_CONNECTED = 0X03;
    public static final byte MODEM_CARRIER_WAVE_LOST = 0X04;
    public static final byte MODEM_NO_RESPONSE = 0X05;
    public static final byte MODEM_HAVE_START_DIALING = 0X06;
    public static final byte MODEM_DIAL = 0X0A;
    public static final byte MDOEM_HANGUP_AND_FREE = 0X0B;
    public static final byte MODEM_DATA_REQUEST_DECLINED = 0X0C;
    public static final byte MODEM_LINE_BUSY = 0X0D;
    public static final byte MODEM_UNCONNECTED = 0X33;

    /**
     * Defaults to CONN_ERROR, which the message-only constructor leaves in place.
     */
    public byte exceptionCode = CONN_ERROR;

    /**
     * Returns an empty string for any code without a case, such as 0 or 0x07.
     */
    public static String searchMessage(byte code) {

        String message = "";
        switch (code) {
            // Example: a raw byte of 0xFD arrives here as -3 and yields the cancel-key message.
            case MODEM_CANCEL_KEY_PRESSED:
                message = "Press CANCEL key";
                break;
            case MDOEM_INVALID_DATA_LENGTH:
                message = "Invalid data length(len=0 or len>2048) do not send data";
                break;
            case ERR_NULL_POINT:
                message = "parameter cannot be null";
                break;
            case CONN_ERROR:
                message = "RPC I/O error";
                break;
            case MODEM_SEND_BUF_FULL:
                message = "Sending buffer full";
                break;
            case MODEM_TELEPHONE_OCCUPIED:
                message = "Side telephone has been occupied";
                break;
            case MODEM_NOT_PROPERLY_CONNECTED:
                message = "Telephone line is not properly connected, or paralleled line is occupied";
                break;
            case MODEM_CARRIER_WAVE_LOST:
                message = "Carrier wave of telephone lost";
                break;
            case MODEM_NO_RESPONSE:
                message = "No response for dialing";
                break;
            case MODEM_HAVE_START_DIALING:
                message = "Start to send numbers";
                break;
            case MODEM_DIAL:
                message = "Dialing";
                break;
            case MDOEM_HANGUP_AND_FREE:
                message = "Normal hangup and idle";
                break;
            case MODEM_DATA_REQUEST_DECLINED:
                message = "Request of receiving data is denied";
                break;
            case MODEM_LINE_BUSY:
                message = "Line busy";
                break;
            case MODEM_BYPASS:
                message = "Both side telephone and paralleled telephone are not busy";
                break;
            case MODEM_UNCONNECTED:
                message = "Telephone line is not connected";
                break;
            case MODEM_NO_PORT:
                message = "There is no more communication prot available";
                break;
            case NO_SUPPORT_ERROR:
                message = "No Support";
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * The message is fixed from errorCode at construction, so an unknown code produces an
     * exception with an empty message.
     */
    public ModemException(byte errorCode) {
        super(ModemException.searchMessage(errorCode));
        this.exceptionCode = errorCode;
    }

    /**
     * Used where the caller has more specific text than searchMessage provides, as for
     * ModemManager's extended command errors.
     */
    public ModemException(byte errorCode, String message) {
        super(message);
        this.exceptionCode = errorCode;
    }

    public ModemException(String message) {
        super(message);
    }

}
