/*
 * Signals a system-level error by passing the fixed string APSYSTEM and the caller's error code to
 * CoreException.
 */
package com.pax.spos.core.system.exception;

import com.pax.spos.core.base.exception.CoreException;

/***
 * 系统异常
 *
 */
public class APSystemException extends CoreException {

	private static final long serialVersionUID = 1L;

	public APSystemException(String errorCode) {
		super("APSYSTEM", errorCode);
	}

}
