/*
 * Lists the transaction flow variants and the byte code each reports through getBTransFlowType.
 * The byte passed to the constructor is not stored.
 */
package com.pax.spos.core.emv.enumerate;

/**
 * 交易流程枚举
 *
 */
public enum EmvTransFlowTypeEnum {

	/** 国际卡全流程 */
	FULLTYPE((byte) 0x00) {
		@Override
		public final byte getBTransFlowType() {
			return 0x00;
		}
	},
	/** 国内卡简化流程 */
	SIMPLETYPE((byte) 0x00) {
		@Override
		public final byte getBTransFlowType() {
			return 0x01;
		}
	},
	/** 小金额流程(海外) */
	MICROTYPE((byte) 0x00) {
		@Override
		public final byte getBTransFlowType() {
			return 0x02;
		}
	},
	/** 快速流程 */
	QUICKTYPE((byte) 0x00) {
		@Override
		public final byte getBTransFlowType() {
			// The codes are 0x00, 0x01, 0x02, 0x04 and 0x08, so after FULLTYPE's zero each is a
			// single bit. A value such as 0x03 matches no constant.
			return 0x04;
		}
	},
	/** 特殊流程(国内) */
	QUICKONLINETYPE((byte) 0x00) {
		@Override
		public final byte getBTransFlowType() {
			return 0x08;
		}
	};

	EmvTransFlowTypeEnum() {
	}

	EmvTransFlowTypeEnum(byte b) {
		this();
	}

	public abstract byte getBTransFlowType();

}
