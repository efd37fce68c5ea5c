package com.pax.spos.core.emv.callback;

import com.pax.spos.core.base.lock.BaseLock;

/**
 * Title: Emv锁类
 * Description: Emv锁类
 *
 */
public class EmvLock extends BaseLock<Object> {
}
