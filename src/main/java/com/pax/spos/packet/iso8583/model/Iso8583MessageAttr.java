/*
 * Holds a complete message layout: the base settings and the field attributes keyed by field
 * number. Iso8583Message builds its empty fields from getIso8583FieldAttrs.
 */
package com.pax.spos.packet.iso8583.model;

import java.util.HashMap;
import java.util.Map;

public class Iso8583MessageAttr {

	private Iso8583BaseCfg baseCfg = new Iso8583BaseCfg();

	private Map<Integer, Iso8583FieldAttr> iso8583FieldAttrs = new HashMap<Integer, Iso8583FieldAttr>();

	public Iso8583BaseCfg getBaseCfg() {
		return baseCfg;
	}

	public Map<Integer, Iso8583FieldAttr> getIso8583FieldAttrs() {
		// Returns the live map, so changes apply to messages created afterwards.
		return iso8583FieldAttrs;
	}

	public void setBaseCfg(Iso8583BaseCfg baseCfg) {
		this.baseCfg = baseCfg;
	}

	public void setIso8583FieldAttrs(Map<Integer, Iso8583FieldAttr> iso8583FieldAttrs) {
		this.iso8583FieldAttrs = iso8583FieldAttrs;
	}

}
