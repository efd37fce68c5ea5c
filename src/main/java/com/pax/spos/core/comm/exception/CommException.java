/*
 * Communication-layer exception that hands its error code to CoreException under the fixed module
 * tag COMM.
 */
package com.pax.spos.core.comm.exception;

import com.pax.spos.core.base.exception.CoreException;

public class CommException extends CoreException {

	private static final long serialVersionUID = 1L;
	 
	
	public CommException(String errCode){
		super("COMM", errCode);
	}

}
