/*
 * Groups every channel's settings in one object: TPDU, communication type and connect timeout,
 * plus one parameter object each for dial, LAN, GPRS, CDMA and Wi-Fi. The nested objects are
 * created with the holder, so their getters return non-null until a setter replaces them, while
 * the three scalar fields start null.
 */
package com.pax.spos.comm.model;

import com.pax.spos.comm.model.dial.DialParam;
import com.pax.spos.comm.model.lan.LanParam;
import com.pax.spos.comm.model.mobile.MobileParam;
import com.pax.spos.comm.model.wifi.WifiParam;

public class ChannelParam {
	private String TPDU;
	private String commType;
	private Integer connTimeout;
	private DialParam dialParam = new DialParam();
	private LanParam lanParam = new LanParam();
	/**
	 * GPRS and CDMA use the same MobileParam type but separate instances, so changing one does not
	 * touch the other.
	 */
	private MobileParam gprsParam = new MobileParam();
	private MobileParam cdmaParam = new MobileParam();
	private WifiParam wifiParam = new WifiParam();
	public MobileParam getCdmaParam() {
		return cdmaParam;
	}

	public String getCommType() {
		return commType;
	}

	public Integer getConnTimeout() {
		return connTimeout;
	}

	public DialParam getDialParam() {
		return dialParam;
	}

	public MobileParam getGprsParam() {
		return gprsParam;
	}

	public LanParam getLanParam() {
		return lanParam;
	}

	public String getTPDU() {
		return TPDU;
	}

	public WifiParam getWifiParam() {
		return wifiParam;
	}

	public void setCdmaParam(MobileParam cdmaParam) {
		this.cdmaParam = cdmaParam;
	}

	public void setCommType(String commType) {
		this.commType = commType;
	}

	public void setConnTimeout(Integer connTimeout) {
		this.connTimeout = connTimeout;
	}

	public void setDialParam(DialParam dialParam) {
		this.dialParam = dialParam;
	}

	public void setGprsParam(MobileParam gprsParam) {
		this.gprsParam = gprsParam;
	}

	public void setLanParam(LanParam lanParam) {
		this.lanParam = lanParam;
	}

	public void setTPDU(String tPDU) {
		TPDU = tPDU;
	}

	public void setWifiParam(WifiParam wifiParam) {
		this.wifiParam = wifiParam;
	}

	/**
	 * The nested settings appear through their own toString.
	 */
	public String toString() {
		return "ChannelParam [TPDU=" + this.TPDU + ", commType="
				+ this.commType + ", connTimeout=" + this.connTimeout
				+ ", dialParam=" + this.dialParam + ", lanParam="
				+ this.lanParam + ", gprsParam=" + this.gprsParam
				+ ", cdmaParam=" + this.cdmaParam + ", wifiParam="
				+ this.wifiParam + "]";
	}
}
