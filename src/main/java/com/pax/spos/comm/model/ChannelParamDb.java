/*
 * Plain bean describing one stored setting: the database name, path and version plus a row's id,
 * key, table name and value, with no storage logic of its own.
 */
package com.pax.spos.comm.model;

public class ChannelParamDb {
	private String DB_NAME;
	private String DB_PATH;
	/**
	 * The version starts at 1, and every other field starts null.
	 */
	private int DB_VERSION = 1;
	private String id;
	private String key;
	private String tbName;
	private String value;

	public String getDB_NAME() {
		return this.DB_NAME;
	}

	public String getDB_PATH() {
		return this.DB_PATH;
	}

	public int getDB_VERSION() {
		return this.DB_VERSION;
	}

	public String getId() {
		return this.id;
	}

	public String getKey() {
		return this.key;
	}

	/**
	 * The TB_NAME accessors read and write the tbName field.
	 */
	public String getTB_NAME() {
		return this.tbName;
	}

	public String getValue() {
		return this.value;
	}

	public void setDB_NAME(String dB_NAME) {
		this.DB_NAME = dB_NAME;
	}

	public void setDB_PATH(String dB_PATH) {
		this.DB_PATH = dB_PATH;
	}

	public void setDB_VERSION(int dB_VERSION) {
		this.DB_VERSION = dB_VERSION;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTB_NAME(String tB_NAME) {
		this.tbName = tB_NAME;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
