package com.pax.spos.core.base.exception;

/**
 * Unchecked exception for native failures. The module is always "JniError" and the code is an int, 0
 * by default.
 */
public class JniException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String TAG = getClass().getSimpleName();

	private final String module = "JniError";

	private int errCode = 0;

	public JniException(int errCode) {
		this.errCode = errCode;
	}

	/**
	 * 获取错误代码
	 */
	public int getErrCode() {
		return errCode;
	}

	/**
	 * 获取错误模块信息
	 */
	public String getModule() {
		return module;
	}
}
