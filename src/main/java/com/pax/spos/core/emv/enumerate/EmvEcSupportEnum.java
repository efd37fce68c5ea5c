/*
 * Reports whether the terminal supports EC as an int flag: SUPPORT gives 1 and UNSUPPORT gives 0,
 * through each constant's override.
 */
package com.pax.spos.core.emv.enumerate;

/**
 * 固件ec枚举
 *
 */
public enum EmvEcSupportEnum {
	SUPPORT((byte) 0x00) {
		@Override
		public final int getEcSupportFlag() {
			return 0x01;
		}
	},
	UNSUPPORT((byte) 0x00) {
		@Override
		public final int getEcSupportFlag() {
			return 0x00;
		}
	};

	EmvEcSupportEnum() {
	}

	EmvEcSupportEnum(byte b) {
		this();
	}

	public abstract int getEcSupportFlag();
}
