/*
 * Maps a type name to a converter that turns a value of that type into display form. Most
 * constants return toString(), byte arrays become a hex string, Booleans become the Chinese yes/no
 * strings, and ArrayList values come back as they are. getEnum picks the converter by name.
 */
package com.pax.spos.core.printer.enumerate;

import com.pax.spos.utils.math.ConvertUtil;

import java.util.ArrayList;

public enum Enum_ConvertValue {
	CharacterType("Character") {
		@Override
		public final Object getValue(Object obj) {
			return obj.toString();
		}
	},

	StringType("String") {
		@Override
		public final Object getValue(Object obj) {
			return obj.toString();
		}
	},

	IntegerType("Integer") {
		@Override
		public final Object getValue(Object obj) {
			// The value is cast to Integer first, so any other type throws ClassCastException.
			return String.valueOf((Integer) obj);
		}
	},

	LongType("Long") {
		@Override
		public final Object getValue(Object obj) {
			return obj.toString();
		}
	},

	ShortType("Short") {
		@Override
		public final Object getValue(Object obj) {
			return obj.toString();
		}
	},

	ByteType("Byte") {
		@Override
		public final Object getValue(Object obj) {
			return obj.toString();
		}
	},

	ByteArray("byte[]") {
		@Override
		public final Object getValue(Object obj) {
			return ConvertUtil.byteArrayToHexStr((byte[])obj);
		}
	},

	FloatType("Float") {
		@Override
		public final Object getValue(Object obj) {
			return obj.toString();
		}
	},

	DoubleType("Double") {
		@Override
		public final Object getValue(Object obj) {
			return obj.toString();
		}
	},

	BooleanType("Boolean") {
		@Override
		public final Object getValue(Object obj) {
			// Unboxing a null Boolean throws NullPointerException.
			return (Boolean) obj ? "是" : "否";
		}
	},

	ArrayListType("ArrayList") {
		@Override
		public final Object getValue(Object obj) {
			return (ArrayList) obj;
		}
	};

	private String typeName;

	Enum_ConvertValue(String name) {
		this.typeName = name;
	};

	/**
	 * Linear search on the constructor name, e.g. "byte[]" selects ByteArray; an unknown name
	 * returns null.
	 */
	public static Enum_ConvertValue getEnum(String typeName) {
		Enum_ConvertValue[] enum_ConvertValues = Enum_ConvertValue.values();
		for (Enum_ConvertValue enum_ConvertValue : enum_ConvertValues) {
			if (enum_ConvertValue.typeName.equals(typeName)) {
				return enum_ConvertValue;
			}
		}
		return null;
	}

	public abstract Object getValue(Object obj);
}
