/*
 * Creates one shared driver lazily and loads nine native libraries in a fixed order, on first
 * creation only. The handlers and the interrupt signal are static, so the setters change state
 * that every caller shares. callFunc passes an input buffer and its length to native code,
 * together with an output array and an int array for the output length.
 */
package com.pax.spos.core.base.jni;

import com.pax.spos.core.base.callback.UiSyncCallBackHandler;
import com.pax.spos.core.emv.callback.EmvCallBackHandler;

/**
 * L1和L2驱动层接口
 */

public class JniDriver {

	private static JniDriver uniqueInstance = null;

	private static EmvCallBackHandler emvCallBackHandler;
	private static UiSyncCallBackHandler uiSyncCallBackHandler;
	private static int interruptSignal = 0;

	private JniDriver() {
	}

	/**
	 * 实例化的静态方法
	 * 
	 * @return JniDriver
	 */
	public synchronized static JniDriver getInstance() {
		// This runs before the null check, so any later getInstance call clears a signal that was
		// set earlier.
		interruptSignal = 0;
		if (null == uniqueInstance) {
			// The instance is assigned before the loads, so if a loadLibrary call throws, later
			// calls see a non-null instance and skip loading.
			uniqueInstance = new JniDriver();
			System.loadLibrary("L2_Conv");
			System.loadLibrary("paxcyp");
			System.loadLibrary("SM_Android");
			System.loadLibrary("L2_Device");
			System.loadLibrary("L2_Common");
			System.loadLibrary("EMV_II");
			System.loadLibrary("Entry");
			System.loadLibrary("qPBOC");
			System.loadLibrary("pax-spos-jnidriver");
		}
		return uniqueInstance;
	}

	/**
	 * 设置emv回调
	 */
	public void setEmvCallBackHandler(EmvCallBackHandler instance) {
		emvCallBackHandler = instance;
	}

	/**
	 * 设置中断字
	 */
	public void setInterruptSignal(int signal) {
		interruptSignal = signal;
	}

	/**
	 * 设置UI回调
	 */
	public void setUiSyncCallBackHandler(UiSyncCallBackHandler instance) {
		uiSyncCallBackHandler = instance;
	}

	/**
	 * native方法声明，L1业务接口
	 * @param pInData 输入数据
	 * @param inLen 输入数据长度
	 * @param pOutData 输出数据
	 * @param pOutLen 输出数据长度
	 * @return 函数执行结果
	 */
	public native int callFunc(byte[] pInData, int inLen, byte[] pOutData, int[] pOutLen);

}
