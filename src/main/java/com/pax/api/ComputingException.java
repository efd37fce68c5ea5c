/*
 * Carries a one-byte error code for computing operations together with a message. The code-only
 * constructor looks the message up in a fixed list, and the other constructors take the caller's
 * text. The message-only constructor keeps the default CONN_ERROR code.
 */
package com.pax.api;

public class ComputingException extends Exception
{
    /**
     * The RSA codes run from -1 down to -7, while CONN_ERROR and ERR_NULL_POINT reuse the values
     * 99 and 98 from BaseSystemException, so a code alone does not tell which class raised it.
     */
    public static final byte RSA_KEY_RET_ERR_BIT = -1;

    public static final byte RSA_KEY_RET_ERR_PUKE = -2;

    public static final byte RSA_KEY_RET_ERR_DATA = -3;

    public static final byte RSA_KEY_RET_ERR_RANDOM = -4;

    public static final byte RSA_KEY_RET_ERR_ENCRY = -5;

    public static final byte RSA_KEY_RET_ERR_DECRY = -6;

    public static final byte RSA_KEY_RET_ERR_VERIF = -7;
        
    public static final byte CONN_ERROR = 99; 
    
    public static final byte ERR_NULL_POINT = 98;
	private static final long serialVersionUID = 1L;
	
	
	/** 错误代号 
	 * <li>{@link #RSA_KEY_RET_ERR_BIT}</li>
	 * <li>{@link #RSA_KEY_RET_ERR_PUKE}</li>
	 * <li>{@link #RSA_KEY_RET_ERR_DATA}</li>
	 * <li>{@link #RSA_KEY_RET_ERR_RANDOM}</li>
	 * <li>{@link #RSA_KEY_RET_ERR_ENCRY}</li>
	 * <li>{@link #RSA_KEY_RET_ERR_DECRY}</li>
	 * <li>{@link #RSA_KEY_RET_ERR_VERIF}</li>
	 * <li>{@link #CONN_ERROR}</li>
	 * <li>{@link #ERR_NULL_POINT}</li>
	 */
	public byte exceptionCode = CONN_ERROR;

	/**
	 * 通过错误代码构造异常对象，并自动从错误码列表中选取错误描述信息<br>
	 * @param exceptionCode 错误代码
	 */
	public ComputingException(byte exceptionCode)
	{
		super(searchMessage(exceptionCode));
		this.exceptionCode = exceptionCode;
	}

	/**
	 * Used when the caller has its own text; the code is stored without being checked against the
	 * constants.
	 */
	public ComputingException(byte exceptionCode, String message)
	{
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public ComputingException(String message)
	{
		super(message);
	}

	private static String searchMessage(byte exceptionCode)
	{
		// Any code outside the nine listed values yields an empty message rather than a default
		// text.
		String msg = "";
		switch (exceptionCode)
		{
		case RSA_KEY_RET_ERR_BIT:
			msg = "Parameter iProtoKeyBit error";
			break;
		case RSA_KEY_RET_ERR_PUKE:
			msg = "Parameter iPubEType error";
			break;
		case RSA_KEY_RET_ERR_DATA:
			msg = "Generate data failed";
			break;
		case RSA_KEY_RET_ERR_RANDOM:
			msg = "Random data failed";
			break;
		case RSA_KEY_RET_ERR_ENCRY:
			msg = "Encryption operation failed";
			break;
		case RSA_KEY_RET_ERR_DECRY:
			msg = "Decryption operation failed";
			break;
		case RSA_KEY_RET_ERR_VERIF:
			msg = "Encryption and decryption authentication failed";
			break;
		case CONN_ERROR:
			msg = "RPC I/O error";
			break;
		case ERR_NULL_POINT:
			msg = "parameter cannot be null";
			break;
		}	
		return msg;		
	}
}
