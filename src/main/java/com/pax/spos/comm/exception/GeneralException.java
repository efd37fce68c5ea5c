/*
 * Exception for general failures; its three negative code constants are passed to
 * BaseLibException, which builds the message from the XML table.
 */
package com.pax.spos.comm.exception;

import android.content.Context;

public class GeneralException extends BaseLibException {

	private static final long serialVersionUID = 1L;
	
	public final static int GENERAL_ERR_START  = -0x01;
	public final static int GENERAL_ERR_RPC    = -0x02;
	public final static int GENERAL_ERR_PARAM  = -0x03;
	
	public GeneralException(Context context, int exceptionCode) {
		super(context, exceptionCode);
	}

}
