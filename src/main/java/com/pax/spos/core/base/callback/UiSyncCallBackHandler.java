package com.pax.spos.core.base.callback;

/**
 * JNI抽象回调实现
 * 
 */
public abstract class UiSyncCallBackHandler implements UiSyncCallBackInterface{

}
