package com.pax.api;

/**
 * Keyboard operation exception class.
 * 
 * <p> The error number of {@code exceptionCode} is according to the table:</p>
 * 
 * <table border="1">
 * <tr><th>exceptionCode</th><th>Description</th></tr>
 * <tr><td>CONN_ERROR</td><td>RPC I/O error</td></tr>
 * <tr><td>NO_SUPPORT_ERROR</td><td>No support keyboard</td></tr>
 * </table>
 */
public class KeyboardException extends Exception {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Parameter cannot be null.
	 */
	public static final byte ERR_NULL_POINT = (byte) 98;
	/**
	 * RPC I/O error.
	 */
	public static final byte CONN_ERROR = (byte) 99;
	/**
	 * No support keyboard.
	 */
	public static final byte NO_SUPPORT_ERROR = (byte) 100;
	/**
	 * The keyboard Exception code calss data member.
	 */
	public byte exceptionCode = CONN_ERROR;

	/**
	 * Constructor, create the exception according to error code.
	 * 
	 * If the error code is not in the above table, the exception message is empty.
	 * 
	 * @param code Keyboard error code.
	 */
    public KeyboardException(byte code) {
        // Codes other than the three constants give an empty message.
        super(searchMessage(code));
        this.exceptionCode = code;
    }

	/**
	 * Constructor, create the exception according to two parameters.
	 * 
	 * @param code Keyboard error code.
	 * @param msg Exception message.
	 */
    public KeyboardException(byte code, String msg) {
        super(msg);
        this.exceptionCode = code;
    }

	/**
	 * Constructor, create the exception according to error message.
	 * 
	 * @param msg Exception message.
	 */
    public KeyboardException(String msg) {
        // exceptionCode keeps its default, CONN_ERROR (99).
        super(msg);
    }
    
    /**
     * 98 and 99 mean the same as in IccException.
     */
    private static String searchMessage(byte code) {
    	String msg = "";
    	switch (code) {
    	case ERR_NULL_POINT:
    		msg = "parameter cannot be null";
    		break;
    	case CONN_ERROR:
    		msg = "RPC I/O error";
    		break;
    	case NO_SUPPORT_ERROR:
    		msg = "No Support";
    		break;
    	default:
    	}
    	return msg;
    }
}
