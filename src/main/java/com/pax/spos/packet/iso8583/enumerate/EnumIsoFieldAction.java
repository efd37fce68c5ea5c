/*
 * Applies one XML attribute of a field definition to an Iso8583FieldAttr. getEnumIsoFieldAction
 * picks the constant whose configuration name equals the attribute name, and that constant's
 * paserAction parses the attribute value and calls the matching setter. A value that does not
 * parse, or does not name a known type, format or padding direction, becomes an Iso8583Exception
 * carrying the bad value.
 */
package com.pax.spos.packet.iso8583.enumerate;

import com.pax.spos.packet.iso8583.exception.Iso8583Exception;
import com.pax.spos.packet.iso8583.model.Iso8583FieldAttr;

import org.dom4j.Attribute;

public enum EnumIsoFieldAction {
	
	BitNo("BitNo"){
		@Override
		public final void paserAction(Iso8583FieldAttr field, Attribute attribute) {
			
			try{
			// Only parse errors are reported; a negative or out-of-range bit number is stored as
			// given.
			field.setiBitNo(Integer.valueOf(attribute.getValue()));
			}catch(NumberFormatException e){
				throw new Iso8583Exception(attribute.getValue() + "#bitno配置错!");
			}
		}
	},
	Type("Type"){
		@Override
		public final void paserAction(Iso8583FieldAttr field, Attribute attribute) {
			IsoType isoType = IsoType.getIsoType(attribute.getValue());
			if(isoType == null){
				throw new Iso8583Exception(attribute.getValue() + "#Type配置错!");
			}else{
				field.setType(isoType);
			}
		}
	},
	
	Length("Length"){
		@Override
		public final void paserAction(Iso8583FieldAttr field, Attribute attribute) {
			
			try{
				field.setLength(Integer.valueOf(attribute.getValue()));
			}catch(NumberFormatException e){
				throw new Iso8583Exception(attribute.getValue() + "#Length配置错!");
			}
		}
	},
	
	sendFmt("sendFmt"){
		@Override
		public final void paserAction(Iso8583FieldAttr field, Attribute attribute) {
			IsoFormat isoFormat = IsoFormat.getIsoFormat(attribute.getValue());
			if(isoFormat == null){
				throw new Iso8583Exception(attribute.getValue() + "#sendFmt配置错!");
			}else{
				field.setSendFmt(isoFormat);
			}
		}
	},
	
	recvFmt("recvFmt"){
		@Override
		public final void paserAction(Iso8583FieldAttr field, Attribute attribute) {
			IsoFormat isoFormat = IsoFormat.getIsoFormat(attribute.getValue());
			if(isoFormat == null){
				throw new Iso8583Exception(attribute.getValue() + "#recvFmt配置错!");
			}else{
				field.setRecvFmt(isoFormat);
			}
		}
	},
	paddingDir("Padding-Direct"){
		@Override
		public final void paserAction(Iso8583FieldAttr field, Attribute attribute) {
			PaddingDirect direct = PaddingDirect.getPadding(attribute.getValue());
			if(direct == null){
				throw new Iso8583Exception(attribute.getValue() + "#Padding-Direct配置错!");
			}else{
				field.setPadDir(direct);
			}
		}
	},
	PaddingChar("Padding-Char"){
		@Override
		public final void paserAction(Iso8583FieldAttr field, Attribute attribute) {
			// matches must cover the whole value, so it must be exactly one hex digit or one
			// whitespace character: "0", "F" and " " pass, while "00" and an empty value are
			// rejected.
			if(!attribute.getValue().matches("[0-9A-Fa-f\\s]")){
				throw new Iso8583Exception(attribute.getValue() + "#Padding-Char配置错!");
			}else{
				field.setStrPadChar(attribute.getValue()) ;
			}
		}
	};
	
	public abstract void  paserAction(Iso8583FieldAttr field,Attribute attribute);
	
	/**
	 * This is the attribute name as written in configuration. It differs from the constant name
	 * for paddingDir and PaddingChar, so lookups compare against it and not name().
	 */
	private String configName = null;

	private EnumIsoFieldAction(String configName) {
		this.configName = configName;
	}
	
	/**
	 * Linear, case-sensitive search over all constants. An unknown attribute name returns null
	 * instead of throwing, leaving the caller to decide what to do.
	 */
	public static EnumIsoFieldAction getEnumIsoFieldAction(String fieldCfgIsoName){
		
		for(EnumIsoFieldAction action : EnumIsoFieldAction.values()){
			if(action.configName.equals(fieldCfgIsoName)){
				return action;
			}
		}
		
		return null;
	}
}
