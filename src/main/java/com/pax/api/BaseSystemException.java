/*
 * Carries a one-byte error code alongside the exception message for base-system operations. The
 * code-only constructor looks up a fixed English message for the known codes. The two-argument
 * constructor takes the caller's text instead, and the message-only constructor leaves the code at
 * its default.
 */
package com.pax.api;

public class BaseSystemException extends Exception
{
	/**
	 * Codes 1 to 6 equal the field index plus one that BaseSystemManager.setTime throws when a
	 * two-digit field is not numeric, so the first pair maps to year and the sixth to second.
	 */
	public static final byte ERROR_YEAR = 1;
	public static final byte ERROR_MONTH = 2;
	public static final byte ERROR_DAY = 3;
	public static final byte ERROR_HOUR = 4;
	public static final byte ERROR_MIN = 5;
	public static final byte ERROR_SECOND = 6;
	public static final byte ERROR_TIME_LENGTH = 7;
	public static final byte ERROR_CLOCK_CHIP = -1;
	public static final byte ERROR_UNSUPPORTED_ENCODING = 97;
	public static final byte ERR_NULL_POINT = 98;
	public static final byte CONN_ERROR = 99;
	private static final long serialVersionUID = 1L;

	/**
	 * 错误代号
	 * <li>{@link #ERROR_YEAR}</li>
	 * <li>{@link #ERROR_MONTH}</li>
	 * <li>{@link #ERROR_DAY}</li>
	 * <li>{@link #ERROR_HOUR}</li>
	 * <li>{@link #ERROR_MIN}</li>
	 * <li>{@link #ERROR_SECOND}</li>
	 * <li>{@link #ERROR_TIME_LENGTH}</li>
	 * <li>{@link #ERROR_UNSUPPORTED_ENCODING}</li>
	 * <li>{@link #ERR_NULL_POINT}</li>
	 * <li>{@link #CONN_ERROR}</li>
	 * <li>{@link #ERROR_CLOCK_CHIP}</li>
	 */
	public byte exceptionCode = CONN_ERROR;
	
	/**
	 * 通过错误代码构造异常对象，并自动从错误码列表中选取错误描述信息<br>
	 * @param exceptionCode 错误代码
	 */
	public BaseSystemException(byte exceptionCode)
	{
		super(searchMessage(exceptionCode));
		this.exceptionCode = exceptionCode;
	}

	public BaseSystemException(byte exceptionCode, String message)
	{
		super(message);
		this.exceptionCode = exceptionCode;
	}

	/**
	 * Only the message is set here, so exceptionCode keeps its field default, CONN_ERROR.
	 */
	public BaseSystemException(String message)
	{
		super(message);
	}

	private static String searchMessage(byte exceptionCode)
	{
		// Codes without a case keep this empty string as the message, such as native return codes
		// passed straight through.
		String msg = "";
		switch (exceptionCode)
		{
		case ERROR_YEAR:
			msg = "Invalid year";
			break;
		case ERROR_MONTH:
			msg = "Invalid month";
			break;
		case ERROR_DAY:
			msg = "Invalid day";
			break;
		case ERROR_HOUR:
			msg = "Invalid hour";
			break;
		case ERROR_MIN:
			msg = "Invalid minute";
			break;
		case ERROR_SECOND:
			msg = "Invalid second";
			break;
		case ERROR_TIME_LENGTH:
			msg = "Invalid time length";
			break;
		case ERROR_UNSUPPORTED_ENCODING:
			msg = "unsupported encoding";
			break;
		case ERR_NULL_POINT:
			msg = "parameter cannot be null";
			break;
		case CONN_ERROR:
			msg = "RPC I/O error";
			break;

		case ERROR_CLOCK_CHIP:
			msg = "failure occured when read/write clock chip";
			break;
		}
		return msg;
	}
}
