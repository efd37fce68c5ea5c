package com.pax.spos.core.base.callback;

/**
 * JNI抽象回调接口
 * 
 */
public interface UiSyncCallBackInterface {
	/**
	 * 页面数据输入接口
	 * @param data	数据实体，返回给底层处理
	 */
	void syncInputText(String data);

}
