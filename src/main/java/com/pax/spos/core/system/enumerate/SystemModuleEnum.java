/*
 * Defines fourteen enum constants, each of which overrides getStrModuleName. Every override
 * returns a string equal to the constant's own name, so for every constant the value matches
 * name().
 */
package com.pax.spos.core.system.enumerate;

/***
 * 模块名枚举类型
 *
 */
public enum SystemModuleEnum {
	MODEL {
		@Override
		public final String getStrModuleName() {
			return "MODEL";
		}

	},
	PRINTER {
		@Override
		public final String getStrModuleName() {
			return "PRINTER";
		}

	},
	MODEM {
		@Override
		public final String getStrModuleName() {
			return "MODEM";
		}
	},
	USB {
		@Override
		public final String getStrModuleName() {
			return "USB";
		}
	},
	LAN {
		@Override
		public final String getStrModuleName() {
			return "LAN";
		}
	},
	GPRS {
		@Override
		public final String getStrModuleName() {
			return "GPRS";
		}
	},
	CDMA {
		@Override
		public final String getStrModuleName() {
			return "CDMA";
		}
	},
	WIFI {
		@Override
		public final String getStrModuleName() {
			return "WIFI";
		}
	},
	RF {
		@Override
		public final String getStrModuleName() {
			return "RF";
		}
	},
	IC {
		@Override
		public final String getStrModuleName() {
			return "IC";
		}
	},
	MAG {
		@Override
		public final String getStrModuleName() {
			return "MAG";
		}
	},
	TILT {
		@Override
		public final String getStrModuleName() {
			return "TILT";
		}
	},
	WCDMA {
		@Override
		public final String getStrModuleName() {
			return "WCDMA";
		}
	},
	TOUCHSCR {
		@Override
		public final String getStrModuleName() {
			return "TOUCHSCR";
		}
	};

	/**
	 * This is abstract, so each constant must give its own body; a constant added without one
	 * fails to compile.
	 */
	public abstract String getStrModuleName();
}
