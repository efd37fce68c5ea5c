/*
 * Signals printer failures by wrapping an error code, such as "#1001", in a CoreException tagged
 * with the module name "PRINTER".
 */
package com.pax.spos.core.printer.exception;

import com.pax.spos.core.base.exception.CoreException;

/**
 * 打印异常
 *
 */
public class PrintException extends CoreException {
    private static final long serialVersionUID = 1L;

    /**
     * 构造一个异常
     * @param errCode 异常错误码
     */
    public PrintException(String errCode) {
        super("PRINTER",errCode);
    }
}
