/*
 * Maps a cell's align value to the numeric alignment flag passed to PrintManager.FormatPrnText:
 * normal 0, left 1, right 2, center 4. getEnumPrintStyle matches labels exactly and returns null
 * for any other value.
 */
package com.pax.spos.core.printer.enumerate;

public enum Enum_Receipter_PrintSytle {
	normal("normal"){
		@Override
		final int getAlignFlag() {
			return 0;
		}
	},
	left("left"){
		@Override
		final int getAlignFlag() {
			return 1;
		}
	},
	right("right"){
		@Override
		final int getAlignFlag() {
			return 2;
		}
	},
	center("center"){
		@Override
		final int getAlignFlag() {
			return 4;
		}
	},
	;
	
	private String label;
	Enum_Receipter_PrintSytle(String st) {
		label=st;
	}
	
	public static Enum_Receipter_PrintSytle getEnumPrintStyle(String str){
		 Enum_Receipter_PrintSytle[] elements = Enum_Receipter_PrintSytle.values();
			for (Enum_Receipter_PrintSytle subele : elements) {
				if(subele.label.equals(str))
					return subele;
			}
			return null;
	}
	
	abstract int getAlignFlag();
	
}
