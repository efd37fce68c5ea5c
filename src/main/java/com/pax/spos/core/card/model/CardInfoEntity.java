/*
 * Carries card data after a read: the entry mode used, up to three track strings, a card number
 * and an IC serial byte array. Each constructor fills a different subset and leaves the other
 * strings null, and cardNo is set only through setsCardNo.
 */
package com.pax.spos.core.card.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 读卡后得到的卡信息Bean
 *
 */

public class CardInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actualEnter;
	private String tk1;
	private String tk2;
	private String tk3;
	private String cardNo;

	/**
	 * Starts as four zero bytes; the constructor that takes a byte array and setbIcSnArray both
	 * store the given reference, so the length can differ or be null.
	 */
	private byte[] icSnArray = new byte[4];

	public CardInfoEntity() {
		super();
	}

	/**
	 * A bare null as the third argument would match both this constructor and the three-String
	 * one, so such a call needs a cast.
	 */
	public CardInfoEntity(String actualEnter, String tk2,
						  byte[] icSnArray) {
		super();
		this.actualEnter = actualEnter;
		this.tk2 = tk2;
		this.icSnArray = icSnArray;
	}

	/**
	 * Leaves icSnArray at its four-byte default and cardNo null.
	 */
	public CardInfoEntity(String actualEnter, String tk1, String tk2,
			String tk3) {
		super();
		this.actualEnter = actualEnter;
		this.tk1 = tk1;
		this.tk2 = tk2;
		this.tk3 = tk3;
	}

	public CardInfoEntity(String actualEnter, String tk2, String tk3) {
		super();
		this.actualEnter = actualEnter;
		this.tk2 = tk2;
		this.tk3 = tk3;
	}

	/**
	 * get获得IC卡sn数据
	 */
	public byte[] getbIcSnArray() {
		return icSnArray;
	}

	/**
	 * get实际的刷卡模式
	 */
	public String getsActuralEnter() {
		return actualEnter;
	}

	/**
	 * get卡号
	 */
	public String getsCardNo() {
		return cardNo;
	}

	/**
	 * get磁道1数据
	 */
	public String getsTK1() {
		return tk1;
	}

	/**
	 * get磁道2数据
	 */
	public String getsTK2() {
		return tk2;
	}

	/**
	 * get磁道3数据
	 */
	public String getsTK3() {
		return tk3;
	}

	/**
	 * set获得IC卡sn数据
	 */
	public void setbIcSnArray(byte[] icSnArray) {
		this.icSnArray = icSnArray;
	}

	/**
	 * set实际的刷卡模式
	 */
	public void setsActuralEnter(String actualEnter) {
		this.actualEnter = actualEnter;
	}

	/**
	 * set卡号
	 */
	public void setsCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * set磁道1数据
	 */
	public void setsTK1(String tk1) {
		this.tk1 = tk1;
	}

	/**
	 * set磁道2数据
	 */
	public void setsTK2(String tk2) {
		this.tk2 = tk2;
	}

	/**
	 * set磁道3数据
	 */
	public void setsTK3(String tk3) {
		this.tk3 = tk3;
	}

	@Override
	public String toString() {
		return "CardInfoEntity [sActuralEnter=" + actualEnter + ", sTK1=" + tk1
				+ ", sTK2=" + tk2 + ", sTK3=" + tk3 + ", sCardNo=" + cardNo
				+ ", bIcSnArray=" + Arrays.toString(icSnArray) + "]";
	}
}
