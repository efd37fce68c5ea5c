/*
 * Names the child tags allowed inside a line element; getElement maps a tag name to its constant
 * by exact, case-sensitive label match and returns null for any other name.
 */
package com.pax.spos.core.printer.enumerate;

public enum Enum_Receipter_Element_Line {
	cell("cell"),
	left("left"),
	right("right"),
	font("font"),
	space("space");

	private String label;
	Enum_Receipter_Element_Line(String string) {
		label = string;
	}
	
	public static Enum_Receipter_Element_Line getElement(String str){
		 Enum_Receipter_Element_Line[] elements = Enum_Receipter_Element_Line.values();
			for (Enum_Receipter_Element_Line subele : elements) {
				if(subele.label.equals(str))
					return subele;
			}
			return null;
	}
	
}
