package com.pax.spos.core.base.exception;

/**
 * Unchecked exception with a string error code and a module name. The module is "Core" unless the
 * two-argument constructor sets it.
 */
public class CoreException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final String TAG = getClass().getSimpleName();

	private String errModule = "Core";

	private String errCode = "";

	public CoreException(String errCode) {
		this.errCode = errCode;
	}

	public CoreException(String module, String errCode) {
		this.errCode = errCode;

		this.errModule = module;
	}

	/**
	 * 获取错误代码
	 */
	public String getErrCode() {
		return errCode;
	}

	/**
	 * 获取错误模块信息
	 */
	public String getErrModule() {
		return errModule;
	}
}
