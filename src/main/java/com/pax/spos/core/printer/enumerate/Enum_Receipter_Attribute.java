/*
 * Handles receipt-template XML attributes from dom4j. getAttribule finds the handler whose name
 * equals the attribute name, and paserAction turns the attribute's value into calls on the shared
 * PrintManager instance.
 */
package com.pax.spos.core.printer.enumerate;

import android.util.Log;

import com.pax.spos.core.printer.PrintManager;
import com.pax.spos.utils.math.ConvertUtil;

import org.dom4j.Attribute;

public enum Enum_Receipter_Attribute {
	font("font") {
		@Override
		public final void paserAction(Attribute attribute) {
			String text = attribute.getValue();
			// The value must hold at least two comma-separated parts, otherwise indexing subStr[1]
			// throws. Only the first byte of each part's str2Bcd result is passed to SetFont.
			String subStr[] = text.split(",");
			Log.d(TAG, "PaxPrn_FmtSetFont(" + subStr[0] + "," + subStr[1] +")");
			printManager.SetFont(ConvertUtil.str2Bcd(subStr[0])[0], ConvertUtil.str2Bcd(subStr[1])[0]);

		}
	},

	seperator("seperator") {
		@Override
		public final void paserAction(Attribute attribute) {
			String text = attribute.getValue();
			Log.d(TAG, "PaxPrnt_LineStr(" + text +")");
			// The whole value is printed as one line with style byte 1.
			printManager.FormatPrnText(text, (byte) 1);
		}
	};

	private String attributeName;

	static String TAG = "Enum_Receipter_Attribute";
	static PrintManager printManager = PrintManager.getInstance();

	Enum_Receipter_Attribute(String name) {
		this.attributeName = name;
	}

	public static Enum_Receipter_Attribute getAttribule(String attributeName) {
		Enum_Receipter_Attribute[] enum_Receipter_Attributes = Enum_Receipter_Attribute.values();
		for (Enum_Receipter_Attribute enum_Receipter_Attribute : enum_Receipter_Attributes) {
			if (enum_Receipter_Attribute.attributeName.equals(attributeName)) {
				return enum_Receipter_Attribute;
			}
		}
		return null;
	}

	public abstract void paserAction(Attribute attribute);
}
