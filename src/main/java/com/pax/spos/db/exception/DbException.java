package com.pax.spos.db.exception;

import com.pax.spos.core.base.exception.CoreException;

/**
 * The DbException catches all the exception that occurs in the DB module.
 * <p>
 * Module: Database
 */

public class DbException extends CoreException {

    private static final long serialVersionUID = 1L;
    /*The module is fixed for the DB module*/
    private static final String strModule = "DbError";

    /**
     * The DbException constructor.
     *
     * @param msg Exception msg
     */
    public DbException(String msg) {
        // The module tag is prepended with no separator, so message "x" becomes "DbErrorx".
        super(strModule + msg);
    }
}
