package com.pax.api;

import static org.junit.Assert.assertThrows;

import org.junit.function.ThrowingRunnable;

/**
 * The code the exception of a manager's call carries (its exceptionCode field).
 */
public final class Code {
    public static int of(ThrowingRunnable call) {
        Exception e = assertThrows(Exception.class, call);
        try {
            return ((Number) e.getClass().getField("exceptionCode").get(e)).intValue();
        } catch (ReflectiveOperationException x) {
            throw new AssertionError(e);
        }
    }
}
