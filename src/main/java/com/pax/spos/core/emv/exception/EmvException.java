package com.pax.spos.core.emv.exception;

import com.pax.spos.core.base.exception.CoreException;

/**
 * Title: EmvException<br>
 * Description: Emv功能异常类
 *
 */
public class EmvException extends CoreException {
	private static final long serialVersionUID = 1L;

	/**
	 * 构造
	 *
	 * @param err 错误码
	 */
	public EmvException(String err) {
		// The module name "EMV" is fixed; err carries the error code.
		super("EMV", err);
	}
}
