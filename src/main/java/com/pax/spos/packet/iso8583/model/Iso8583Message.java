/*
 * Holds one message as a map from field number to Iso8583Field, plus optional header bytes. The
 * constructors take the field layout either directly or from the Iso8583Packer instance for a
 * context and template path. initFields gives each configured number an empty field, so the
 * setters that take only a bit number work only for configured numbers. Field 0 carries the
 * message code as text.
 */
package com.pax.spos.packet.iso8583.model;

import android.content.Context;

import com.pax.spos.packet.iso8583.Iso8583Packer;

import java.util.HashMap;
import java.util.Map;

public class Iso8583Message {

    private byte[] packHead;
    private HashMap<Integer, Iso8583Field> isoFields;    //消息域

    public void clrBitData(Integer bitNo) {
        // An unconfigured bit number gives null from the map, so this throws NullPointerException.
        isoFields.get(bitNo).setValue(null);
    }

    public HashMap<Integer, Iso8583Field> getIsoFields() {
        return isoFields;
    }

    public String getMsgCode() {
        // Decodes with the platform default charset; it throws if field 0 is absent or has no
        // value.
        return new String(isoFields.get(0).getValue());
    }

    public byte[] getPackHead() {
        return packHead;
    }

    /**
     * packHead stays null with this constructor.
     */
    public Iso8583Message(Map<Integer, Iso8583FieldAttr> fieldAttrMap) {
        initFields(fieldAttrMap);

    }

    public Iso8583Message(Context context, String templatePath) {
        // The field layout is looked up through Iso8583Packer by context and template path.
        Map<Integer, Iso8583FieldAttr> fieldAttrMap = Iso8583Packer.getInstance(context, templatePath).getIso8583MsgAttr().getIso8583FieldAttrs();

        initFields(fieldAttrMap);

    }

    public Iso8583Message(byte[] packHead, Context context, String templatePath) {
        this.packHead = packHead;

        Map<Integer, Iso8583FieldAttr> fieldAttrMap = Iso8583Packer.getInstance(context, templatePath).getIso8583MsgAttr().getIso8583FieldAttrs();

        initFields(fieldAttrMap);
    }

    public Iso8583Message(Map<Integer, Iso8583FieldAttr> fieldAttrMap, byte[] packHead) {
        this.packHead = packHead;

        initFields(fieldAttrMap);
    }

    // 为每个域属性建立一个空的域
    private void initFields(Map<Integer, Iso8583FieldAttr> fields) {

        // A fresh map is built on each call, but each field shares its attribute object with the
        // layout map, so later edits to an attribute affect this message.
        isoFields = new HashMap<>();

        for (Integer bitNo : fields.keySet()) {
            isoFields.put(bitNo, new Iso8583Field(fields.get(bitNo)));
        }
    }

    public void setBitData(Integer bitNo, Iso8583FieldAttr fieldAttr, String value) {
        if (value == null) {
            // Replaces any existing field for bitNo with the given attribute, even one that
            // differs from the template. A null value leaves the field present but empty, while an
            // empty string stores a zero-length array.
            isoFields.put(bitNo, new Iso8583Field(fieldAttr));
        } else {
            isoFields.put(bitNo, new Iso8583Field(fieldAttr, value.getBytes()));
        }

    }

    public void setBitData(Integer bitNo, Iso8583FieldAttr fieldAttr, byte[] value) {
        if (value == null) {
            isoFields.put(bitNo, new Iso8583Field(fieldAttr));
        } else {
            isoFields.put(bitNo, new Iso8583Field(fieldAttr, value));
        }

    }


    /**
     * Stores the given field as is, including null.
     */
    public void setBitData(Integer bitNo, Iso8583Field isoField) {
        isoFields.put(bitNo, isoField);
    }

    public void setBitData(Integer bitNo, String value) {

        // Unlike the overloads that take an attribute, an empty string clears the value, so ""
        // ends up as null.
        if (value != null && value.length() > 0) {
            isoFields.get(bitNo).setValue(value.getBytes());
        } else {
            isoFields.get(bitNo).setValue(null);
        }

    }

    public void setBitData(Integer bitNo, byte[] value) {
        // A null array is stored as is.
        isoFields.get(bitNo).setValue(value);
    }

    public void setMsgCode(String value) {
        // Throws NullPointerException if value is null or if field 0 was not configured.
        isoFields.get(0).setValue(value.getBytes());
    }

    public void setPackHead(byte[] packHead) {
        this.packHead = packHead;
    }
}
