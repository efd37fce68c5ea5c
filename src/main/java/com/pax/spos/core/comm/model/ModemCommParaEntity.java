/*
 * Holds the modem dial and session settings as single bytes, with defaults set at construction.
 * Plain getters and setters expose them, and no setter checks its range. Every field is a signed
 * byte, so only values from -128 to 127 fit. For example, a hang-up time of 200 passed as
 * (byte)200 is stored as -56.
 */
package com.pax.spos.core.comm.model;

import android.util.Log;

public class ModemCommParaEntity {

		private byte dp = 0; // 拨号(0 = tone|1 = Pulse|2 = Not Support)
		private byte chdt = 0; // 通道侦测间(秒)0 = 不侦测
		private byte dt1 = 40; // 调制解调参数 1（总为 0x28）
		private byte dt2 = 10; // 调制解调参数 2（总为 0x0A）
		private byte ht = 100; // 挂机音间（毫秒）100
		private byte wt = 10; // 等待音间（秒）10
		private byte ssetup = 4; // 会话设定(1 = 半双工,使能CRC,2 = 半双工,检测字符串| 1 = 全双工, 使能CRC, 2 = 全双工,检测字符串)
		private byte dtimes = 1; //拨号次数1-4次 1 = 在初始拨号次数后不检查重拨标识 3 = 在初始拨号次数后检查重拨标识
		private byte timeOut = 7; //modem在本地打开延时时间
		private byte asMode = 0; //备份modem参数
		/**
		 * Log tag taken from the runtime class name; only isValid uses it.
		 */
		private final String TAG = getClass().getSimpleName();
		
		public ModemCommParaEntity() {
			super();		
		}
		
		public byte getbAsMode() {
			return asMode;
		}

		public byte getbCHDT() {
			return chdt;
		}

		public byte getbDP() {
			return dp;
		}

		public byte getbDT1() {
			return dt1;
		}

		public byte getbDT2() {
			return dt2;
		}

		public byte getbDTIMES() {
			return dtimes;
		}

		public byte getbHT() {
			return ht;
		}

		public byte getbSSETUP() {
			return ssetup;
		}

		public byte getbTimeOut() {
			return timeOut;
		}

		public byte getbWT() {
			return wt;
		}

		/**
		 * Checks none of the fields. It logs and always returns true, so any combination of
		 * settings is reported as valid.
		 */
		public boolean isValid() {
			Log.d(TAG, TAG+ " is Valid ? true");
			return true;
		}

		public void setbAsMode(byte asMode) {
			this.asMode = asMode;
		}

		public void setbCHDT(byte chdt) {
			this.chdt = chdt;
		}

		public void setbDP(byte dp) {
			this.dp = dp;
		}

		public void setbDT1(byte dt1) {
			this.dt1 = dt1;
		}

		public void setbDT2(byte dt2) {
			this.dt2 = dt2;
		}

		public void setbDTIMES(byte dtimes) {
			this.dtimes = dtimes;
		}

		public void setbHT(byte ht) {
			this.ht = ht;
		}

		public void setbSSETUP(byte ssetup) {
			this.ssetup = ssetup;
		}

		public void setbTimeOut(byte timeOut) {
			this.timeOut = timeOut;
		}

		public void setbWT(byte wt) {
			this.wt = wt;
		}

}
