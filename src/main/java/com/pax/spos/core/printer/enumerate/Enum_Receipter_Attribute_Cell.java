/*
 * Cell-level counterpart of the receipt attribute handlers, with only a seperator entry. That
 * entry prints the attribute value as one line through the shared PrintManager instance with style
 * byte 1.
 */
package com.pax.spos.core.printer.enumerate;

import com.pax.spos.core.printer.PrintManager;

import org.dom4j.Attribute;

public enum Enum_Receipter_Attribute_Cell {

	seperator("seperator") {
		@Override
		public final void paserAction(Attribute attribute) {
			String text = attribute.getValue();
			printManager.FormatPrnText(text, (byte) 1);
		}
	};

	private String attributeName;
	static PrintManager printManager = PrintManager.getInstance();


	Enum_Receipter_Attribute_Cell(String name) {
		this.attributeName = name;
	}

	/**
	 * Returns the constant whose name equals attributeName, or null for any other name.
	 */
	public static Enum_Receipter_Attribute_Cell getAttribule(String attributeName) {
		Enum_Receipter_Attribute_Cell[] enum_Receipter_Attribute_Cells = Enum_Receipter_Attribute_Cell.values();
		for (Enum_Receipter_Attribute_Cell enum_Receipter_Attribute_Cell : enum_Receipter_Attribute_Cells) {
			if (enum_Receipter_Attribute_Cell.attributeName.equals(attributeName)) {
				return enum_Receipter_Attribute_Cell;
			}
		}
		return null;
	}

	public abstract void paserAction(Attribute attribute);
}
