/*
 * A card-layer CoreException whose module is always "CARD", carrying the given string code.
 */
package com.pax.spos.core.card.exception;

import com.pax.spos.core.base.exception.CoreException;

public class CardException extends CoreException {
	private static final long serialVersionUID = 1L;

	public CardException(String errCode) {
		super("CARD", errCode);
	}
}
