/*
 * Declares a converter between Iso8583Message and String text under BasePackerInterface, built
 * with an Android Context.
 */
package com.pax.spos.packet.json;

import android.content.Context;

import com.pax.spos.packet.BasePackerInterface;
import com.pax.spos.packet.iso8583.model.Iso8583Message;

/**
 * Data format converter: Iso8583Message <-> String
 */
public class JsonPacker implements BasePackerInterface<Iso8583Message, String> {

	/**
	 * Uses the runtime class's simple name, so a subclass logs under its own name.
	 */
	private final String TAG = getClass().getSimpleName();

	public JsonPacker(Context context) {

	}

	@Override
	public String pack(Iso8583Message src) {
		return null;
	}

	@Override
	public Iso8583Message unpack(String src) {
		return null;
	}

}
