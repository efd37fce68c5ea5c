/*
 * Defines the one-byte status codes for a cardholder PIN entry attempt, from 0x00 for success to
 * 0x04 for timeout.
 */
package com.pax.spos.core.emv.constrants;

/**
 * EMV常量类
 *
 */
public class EmvCVMRConstrants {
	public static final byte CVMR_OK = 0x00; // 密码输入成功
	public static final byte CVMR_NO_PASSWORD = 0x01; // 卡中不存在此项密码
	public static final byte CVMR_NO_PINPAD = 0x02; // 终端设备不支持密码键盘
	public static final byte CVMR_USER_CANCEL = 0x03; // 持卡人取消本次密码输入
	public static final byte CVMR_TIME_OUT = 0x04; // 持卡人密码输入超时
}
