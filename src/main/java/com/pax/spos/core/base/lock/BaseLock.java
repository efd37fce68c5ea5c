package com.pax.spos.core.base.lock;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * future调用结果锁
 *
 * @param <T> the type of output
 */
public abstract class BaseLock<T> implements Future<T> {
    /**
     * volatile, so a waiter released by the latch sees the result written just before countDown.
     */
    private volatile T result;
    private volatile CountDownLatch mLatch = new CountDownLatch(1);

    /**
     * Cancellation is not supported, and isDone always reports false whatever the state.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public T get() throws  InterruptedException {
        mLatch.await();
        mLatch = new CountDownLatch(1);
        return result;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException {
        // After a timeout this returns whatever result is held, which may be null or an earlier
        // value.
        if (mLatch.await(timeout, unit)) {
            mLatch = new CountDownLatch(1);
        }
        return result;
    }

    /**
     * Stores the result, then releases waiters. The latch stays open until a get takes the result;
     * that get swaps in a fresh latch so later get calls block until the next set.
     */
    public void set(T result) {
        this.result = result;
        this.mLatch.countDown();
    }
}
