/*
 * Declares a converter between Iso8583Message and byte arrays under BasePackerInterface, built
 * with an Android Context.
 */
package com.pax.spos.packet.xml;

import android.content.Context;

import com.pax.spos.packet.BasePackerInterface;
import com.pax.spos.packet.iso8583.model.Iso8583Message;

/**
 * Data format converter: Iso8583Message <-> byte[]
 */
public class XmlPacker implements BasePackerInterface<Iso8583Message, byte[]> {

	/**
	 * Uses the runtime class's simple name, so a subclass logs under its own name.
	 */
	private final String TAG = getClass().getSimpleName();

	public XmlPacker(Context context) {

	}

	@Override
	public byte[] pack(Iso8583Message src) {
		return null;
	}

	@Override
	public Iso8583Message unpack(byte[] src) {
		return null;
	}
}
