package com.pax.api;

/**
 * ICC Card operation exception class.
 * 
 * <p> The error number of {@code exceptionCode} is according to the table:</p>
 * 
 * <table border="1">
 * <tr><th>exceptionCode</th><th>Description</th></tr>
 * <tr><td>TIMEOUT</td><td>Communication timeout</td></tr>
 * <tr><td>PULLOUT_CARD</td><td>Card pull out during trading</td></tr>
 * <tr><td>PARITY_ERR</td><td>Parity check error</td></tr>
 * <tr><td>CHANNEL_ERR</td><td>Logical channel selection error</td></tr>
 * <tr><td>DATA_LEN_OUT</td><td>Length of data is too long</td></tr>
 * <tr><td>PROTOCOL_ERR</td><td>Card protocol error</td></tr>
 * <tr><td>NO_RESET_CARD</td><td>Failed to reset the card</td></tr>
 * </table>
 * 
 * 
 */
public class IccException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Communication timeout.
	 */
	public static final byte TIMEOUT = 0x01;
    
	/**
	 * Card pull out during trading.
	 */
	public static final byte PULLOUT_CARD = 0x02;
    
	/**
	 * Parity check error.
	 */
    public static final byte PARITY_ERR = 0x03;
    
	/**
	 * Logical channel selection error.
	 */
    public static final byte CHANNEL_ERR = 0x04;
    
	/**
	 * Length of data is too long.
	 */
    public static final byte DATA_LEN_OUT = 0x05;
    
	/**
	 * Card protocol error.
	 */
    public static final byte PROTOCOL_ERR = 0x06;
    
	/**
	 * Failed to reset the card.
	 */
    public static final byte NO_RESET_CARD = 0x07;
    
	/**
	 * Parameter cannot be null.
	 */
    public static final byte ERR_NULL_POINT = (byte) 98;
    
	/**
	 * Cannot establish communication or no power.
	 */
    public static final byte NOT_CALL = (byte) 0xff;
    
	/**
	 * RPC I/O error.
	 */
    public static final byte CONN_ERROR = (byte) 99;

	/**
	 * The ICC Exception code calss data member.
	 */
    public byte exceptionCode = CONN_ERROR;

	/**
	 * Constructor, create the exception according to error code.
	 * 
	 * If the error code is not in the above table, the exception message is empty.
	 * 
	 * @param code ICC error code.
	 */
    public IccException(byte code) {
        // Codes not handled by searchMessage leave the message empty, not null.
        super(searchMessage(code));
        this.exceptionCode = code;
    }

	/**
	 * Constructor, create the exception according to two parameters.
	 * 
	 * @param code ICC error code.
	 * @param msg Exception message.
	 */
    public IccException(byte code, String msg) {
        super(msg);
        this.exceptionCode = code;
    }

	/**
	 * Constructor, create the exception according to error message.
	 * 
	 * @param msg Exception message.
	 */
    public IccException(String msg) {
        // exceptionCode keeps its default, CONN_ERROR (99).
        super(msg);
    }
    
    /**
     * The cases are byte constants, so NOT_CALL matches -1, the signed form of 0xff. Callers must
     * pass device codes as bytes for them to match. 98 and 99 have the same meanings in
     * KeyboardException.
     */
    private static String searchMessage(byte code) {
    	String msg = "";
    	switch (code) {
    	case TIMEOUT:
    		msg = "Communication timeout";
    		break;
    	case PULLOUT_CARD:
    		msg = "Card removed during transaction";
    		break;
    	case PARITY_ERR:
    		msg = "Parity error";
    		break;
    	case CHANNEL_ERR:
    		msg = "Slot selection error";
    		break;
    	case DATA_LEN_OUT:
    		msg = "Data sent too long";
    		break;
    	case PROTOCOL_ERR:
    		msg = "Card protocol error";
    		break;
    	case NO_RESET_CARD:
    		msg = "Card reset failure";
    		break;
    	case NOT_CALL:
    		msg = "Cannot establish communication or no power";
    		break;
    	case ERR_NULL_POINT:
    		msg = "parameter cannot be null";
    		break;
    	case CONN_ERROR:
    		msg = "RPC I/O error";
    		break;
    	default:
    	}
    	return msg;
    }
}
