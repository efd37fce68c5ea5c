package com.pax.api;

/**
 * PosSideException extends from Exception in the java standard library.
 *
 */
public class PosSideException extends Exception {

	/**
	 * Exception code for handling an exception
	 */
	public byte exceptionCode = CONN_ERROR;

	/**
	 * CONN_ERROR
	 */
	public static final byte CONN_ERROR = 99;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor for PosSideException.
	 *
	 * @param detailMessage exception message.
	 */
	public PosSideException(String detailMessage) {
		super(detailMessage);
		
	}

	/**
	 * Constructor for PosSideException.
	 *
	 * @param detailMessage exception message
	 * @param exceptionCode exception code
	 */
	public PosSideException(byte exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}
	
	/**
	 * Constructor for PosSideException.
	 *
	 * @param exceptionCode exception code.
	 */
	public PosSideException(byte exceptionCode) {
		super(searchMessage(exceptionCode));
		this.exceptionCode = exceptionCode;
	}
	
	/**
	 * Only CONN_ERROR has a message; any other code gives an empty string.
	 */
	private static String searchMessage(byte exceptionCode) {
		String message = "";	
		switch (exceptionCode) {
			case CONN_ERROR:
				message = "RPC I/O error";
				break;
		}
		return message;
	}
}
