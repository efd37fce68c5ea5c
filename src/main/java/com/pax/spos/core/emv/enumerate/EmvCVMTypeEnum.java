/*
 * Maps each cardholder verification method to the one-byte type code that EmvCallBackHandler
 * compares against. Every constant passes 0x00 to the constructor, which does not keep it. The
 * code comes only from each constant's getEmvCVMType override, 0x01 through 0x05.
 */
package com.pax.spos.core.emv.enumerate;

/**
 * 固件CVM枚举
 *
 */
public enum EmvCVMTypeEnum {

	/** 证书验证 */
	CERTIFICATECVM((byte) 0x00) {
		@Override
		public final byte getEmvCVMType() {
			return 0x01;
		}
	},
	/** 手签验证 */
	SIGNATURECVM((byte) 0x00) {
		@Override
		public final byte getEmvCVMType() {
			return 0x02;
		}
	},
	/** 验证失败 */
	FAILCVM((byte) 0x00) {
		@Override
		public final byte getEmvCVMType() {
			return 0x03;
		}
	},
	/** 联机Pin验证 */
	ONLINECVM((byte) 0x00) {
		@Override
		public final byte getEmvCVMType() {
			return 0x04;
		}
	},
	/** 脱机Pin验证 */
	OFFLINECVM((byte) 0x00) {
		@Override
		public final byte getEmvCVMType() {
			return 0x05;
		}
	};

	EmvCVMTypeEnum() {
	}

	EmvCVMTypeEnum(byte b) {
		this();
	}

	public abstract byte getEmvCVMType();

}
