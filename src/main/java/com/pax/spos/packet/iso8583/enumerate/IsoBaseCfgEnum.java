/*
 * Applies base message settings from configuration elements. getIsoCfg maps an element name to a
 * constant, or to null when none matches. PackHead copies a numeric "length" attribute into the
 * head length only when that attribute exists.
 */
package com.pax.spos.packet.iso8583.enumerate;

import com.pax.spos.packet.iso8583.model.Iso8583MessageAttr;

import org.dom4j.Element;

public enum IsoBaseCfgEnum {
	
	PackHead("PackHead"){
		@Override
		public final void paserAction(Iso8583MessageAttr messageAttr, Element element) {
			if(element.attribute("length")!=null){
				// A non-numeric length escapes as an unwrapped NumberFormatException.
				messageAttr.getBaseCfg().setHeadLen(Integer.valueOf(element.attribute("length").getValue()));
			}
		}
	};
	
	public abstract void paserAction(Iso8583MessageAttr messageAttr, Element element); 
	
	private String configKey = null;

	private IsoBaseCfgEnum(String configKey) {
		this.configKey = configKey;
	}
	
	public static IsoBaseCfgEnum getIsoCfg(String strCfg){
		for(IsoBaseCfgEnum isoCfg : IsoBaseCfgEnum.values()){
			if(isoCfg.configKey.equals(strCfg)){
				return isoCfg;
			}
		}
		return null;
	}
	
	
}
