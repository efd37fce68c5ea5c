/*
 * Reports PED failures as a CoreException whose first argument is always the tag "PED".
 */
package com.pax.spos.core.ped.exception;

import com.pax.spos.core.base.exception.CoreException;

public class PedException extends CoreException {

    private static final long serialVersionUID = 1L;

    public PedException(String message) {
        super("PED", message);
    }

}
