/*
 * Checked printer exception that carries one status byte and a message looked up from it. The only
 * constructor stores the code and hands searchMessage's text to Exception, so getMessage and
 * exceptionCode always describe the same code.
 */
package com.pax.api;

/**
 * Printer exception. exceptionCode holds the status byte the printer returned, or
 * ERR_NULL_POINT / CONN_ERROR; the codes are those PrintHelper.statusMessage lists.
 */
public class PrintException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final byte BUSY = 1;
    public static final byte OUT_OF_PAPER = 2;
    public static final byte FORMAT_ERROR = 3;
    public static final byte PRINTER_FAULT = 4;
    public static final byte OVERHEAT = 8;
    public static final byte LOW_VOLTAGE = 9;
    /**
     * The negative codes are byte values read as signed; for example, -16 is the byte 0xF0.
     */
    public static final byte DATA_TOO_LONG = -2;
    public static final byte NO_FONT = -4;
    public static final byte NOT_FINISHED = -16;
    public static final byte ERROR_UNSUPPORTED_ENCODING = 97;
    public static final byte ERR_NULL_POINT = 98;
    public static final byte CONN_ERROR = 99;
    /**
     * The constructor always overwrites this default with the code it is passed.
     */
    public byte exceptionCode = CONN_ERROR;

    /**
     * Unknown codes yield an empty message, never null.
     */
    private static String searchMessage(byte code) {
        String message = "";
        // Codes with no case fall to default; for example, PrintException((byte) 5) has an empty
        // message while exceptionCode is 5, and the same holds for 0, 6 and 7.
        switch (code) {
            case BUSY:
                message = "Printer busy";
                break;
            case OUT_OF_PAPER:
                message = "Out of paper";
                break;
            case FORMAT_ERROR:
                message = "Print data packet format error";
                break;
            case PRINTER_FAULT:
                message = "Printer fault";
                break;
            case OVERHEAT:
                message = "Printer overheated";
                break;
            case LOW_VOLTAGE:
                message = "Printer voltage too low";
                break;
            case DATA_TOO_LONG:
                message = "Data packet too long";
                break;
            case NO_FONT:
                message = "No font library installed";
                break;
            case NOT_FINISHED:
                message = "Printing not finished";
                break;
            case ERROR_UNSUPPORTED_ENCODING:
                message = "unsupported encoding";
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

    public PrintException(byte errorCode) {
        // searchMessage returns "" rather than null for unknown codes, so getMessage is never null
        // here.
        super(PrintException.searchMessage(errorCode));
        this.exceptionCode = errorCode;
    }
}
