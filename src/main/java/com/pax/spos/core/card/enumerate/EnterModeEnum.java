/*
 * Lists card entry modes; each constant overrides two accessors to give a one-letter string and a
 * byte. The bytes 1, 2, 4, 8 and 16 are distinct powers of two, so several modes fit in one mask:
 * SWIPE | CONTACTLESS is 1 | 4 = 5.
 */
package com.pax.spos.core.card.enumerate;

/**
 * 刷卡模式枚举类型
 *
 */

public enum EnterModeEnum {
	SWIPE {

		@Override
		public final String getStrEnterMode() {
			return "S";
		}

		@Override
		public final byte getbEnterMode() {
			return 1;
		}
	},
	INSERT {

		@Override
		public final String getStrEnterMode() {
			return "I";
		}

		@Override
		public final byte getbEnterMode() {
			return 2;
		}
	},
	CONTACTLESS {

		@Override
		public final String getStrEnterMode() {
			return "C";
		}

		@Override
		public final byte getbEnterMode() {
			return 4;
		}
	},
	MANUAL {

		@Override
		public final String getStrEnterMode() {
			return "M";
		}

		@Override
		public final byte getbEnterMode() {
			return 8;
		}
	},
	FALLBACK {
		@Override
		public final String getStrEnterMode() {
			return "F";
		}

		@Override
		public final byte getbEnterMode() {
			return 16;
		}
	};

	/**
	 * 获取字符枚举
	 *
	 * @return 字符枚举
	 */
	public abstract String getStrEnterMode();

	/**
	 * 获取数字枚举
	 *
	 * @return 数字枚举
	 */
	public abstract byte getbEnterMode();
}
