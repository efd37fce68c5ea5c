package com.pax.spos.packet.iso8583.exception;

import com.pax.spos.core.base.exception.CoreException;

public class Iso8583Exception extends CoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * Every instance carries the fixed module "ISO8583Error"; only the error code varies.
	 */
	public Iso8583Exception(String errCode) {
		super("ISO8583Error", errCode);
	}

}
