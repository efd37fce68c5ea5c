/*
 * Forwards native calls and callback registrations to the JniDriver obtained once at construction,
 * adding a lock and an interrupt reset around each call.
 */
package com.pax.spos.core.base;

import com.pax.spos.core.base.callback.UiSyncCallBackHandler;
import com.pax.spos.core.base.jni.JniDriver;
import com.pax.spos.core.emv.callback.EmvCallBackHandler;

public class BaseManager {
    private JniDriver jniDriver = JniDriver.getInstance();

    public synchronized int callFunc(byte[] inData, int length, byte[] outData, int[] outLength) {
        // Resets the interrupt signal to 0 under this instance's lock before each call, so a value
        // set earlier is cleared.
        jniDriver.setInterruptSignal(0);
        return jniDriver.callFunc(inData, length, outData, outLength);
    }

    public void setEmvCallBackHandler(EmvCallBackHandler emvCallBackHandler) {
        jniDriver.setEmvCallBackHandler(emvCallBackHandler);
    }

    public void setInterruptSignal(int interruptSignal) {
        jniDriver.setInterruptSignal(interruptSignal);
    }

    public void setUiSyncCallBackHandler(UiSyncCallBackHandler uiSyncCallBackHandler) {
        jniDriver.setUiSyncCallBackHandler(uiSyncCallBackHandler);
    }
}
