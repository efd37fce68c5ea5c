/*
 * Defines the card module's int error codes as fixed negative offsets from one base, so every code
 * is -10201 or lower. These are compile-time constants, so the value is copied into callers when
 * they compile, and changing a value means recompiling those callers.
 */
package com.pax.spos.core.card;

public class CardRetCodeConstrants {

	/**
	 * Each code is this base minus its offset; for example, CARD_ERR_NULL is -10200 - 2 = -10202.
	 */
	public static final int CARD_ERR_BASE = -10200;	//统一从10200开始编地址
	public static final int CARD_ERR_PARSE_CHANNEL_FAIL = CARD_ERR_BASE - 1;	//parseChannel fail
	public static final int CARD_ERR_NULL = CARD_ERR_BASE - 2;	//参数返回值为null
	public static final int CARD_ERR_INVAL_PARAM = CARD_ERR_BASE - 3;	//读卡过程参数有问题
	public static final int CARD_ERR_PROTOCOL = CARD_ERR_BASE - 4;
	public static final int CARD_ERR_NO_CARD = CARD_ERR_BASE - 5;	//卡片类型不存在
	public static final int CARD_MAG_ERR_READ_ERR = CARD_ERR_BASE - 6;	//读磁卡失败
	/**
	 * The ICC codes take offsets 7 through 17, so CARD_ICC_ERR_CLOSE_FAIL is -10207 and
	 * CARD_ICC_ERR_NO_CARD is -10217.
	 */
	public static final int CARD_ICC_ERR_CLOSE_FAIL =CARD_ERR_BASE - 7;	//close所有卡槽失败
	public static final int CARD_ICC_ERR_PULL_OUT =CARD_ERR_BASE - 8;	//未检测到卡
	public static final int CARD_ICC_ERR_SLOT =CARD_ERR_BASE - 9;	//卡槽号给错
	public static final int CARD_ICC_ERR_COMM_FAIL =CARD_ERR_BASE - 10;	//单个卡槽通讯失败
	public static final int CARD_ICC_ERR_ODD_EVEN =CARD_ERR_BASE - 11;	//奇偶校验错误
	public static final int CARD_ICC_ERR_SELECT_CHANNEL =CARD_ERR_BASE - 12;	//选择通道错误
	public static final int CARD_ICC_ERR_NO_RESET =CARD_ERR_BASE - 13;	//卡片没有复位
	public static final int CARD_ICC_ERR_PROTOCAL_ERR =CARD_ERR_BASE - 14;	//get卡片类型错误
	public static final int CARD_ICC_ERR_SEND_DATA_TOO_LONG =CARD_ERR_BASE - 15;	//发送数据过长
	public static final int CARD_ICC_ERR_FAIL =CARD_ERR_BASE - 16;	//其他错误
	public static final int CARD_ICC_ERR_NO_CARD =CARD_ERR_BASE - 17;	//卡槽无卡
	/**
	 * The contactless codes take offsets 18 to 24, then 31 to 34.
	 */
	public static final int CARD_PICC_ERR_OPEN_FAIL = CARD_ERR_BASE - 18;	//cardOpen失败
	public static final int CARD_PICC_ERR_DETECT_FAIL = CARD_ERR_BASE - 19;	//cardDetect无卡
	public static final int CARD_PICC_ERR_COMMAND_FAIL = CARD_ERR_BASE - 20;	//picc cmd fail
	public static final int CARD_PICC_ERR_REMOVE_FAIL = CARD_ERR_BASE - 21;	//cardRemoval
	public static final int CARD_PICC_ERR_M1_AUTH_FAIL = CARD_ERR_BASE - 22;	//m1_authority fail
	public static final int CARD_PICC_ERR_M1_READ_FAIL = CARD_ERR_BASE - 23;	//m1_read fail
	public static final int CARD_PICC_ERR_M1_OPT_FAIL = CARD_ERR_BASE - 24;	//m1_operate fail
	public static final int CARD_ERR_READ_REAL_GLOBAL_VAR = CARD_ERR_BASE - 25;	//读取真正的全局变量失败
	public static final int CARD_ERR_WRITE_REAL_GLOBAL_VAR = CARD_ERR_BASE - 26;	//写入真正的全局变量失败
	public static final int CARD_ERR_USER_CANCEL = CARD_ERR_BASE - 27;	//用户取消操作
	public static final int CARD_ICC_ERR_INIT = CARD_ERR_BASE - 28;	//init fail
	public static final int CARD_ICC_ERR_ISO_CMD = CARD_ERR_BASE - 29;	//iso cmd fail
	/**
	 * The offsets here do not follow line order: MODUL_FAIL is -10232 and the next line,
	 * ACTIVITY_FAIL, is -10231. No constant uses offset 30, and every offset is distinct.
	 */
	public static final int CARD_PICC_ERR_MODUL_FAIL = CARD_ERR_BASE - 32;	//rf apd fail
	public static final int CARD_PICC_ERR_ACTIVITY_FAIL = CARD_ERR_BASE - 31;	//picc is not activited
	public static final int CARD_PICC_ERR_INIT_FELICA_FAIL = CARD_ERR_BASE - 33;	//initFelica fail
	/**
	 * Offset 34 is the largest, so -10234 is the lowest code defined.
	 */
	public static final int CARD_PICC_ERR_M1_WRITE_FAIL = CARD_ERR_BASE - 34;	//m1_write fail

}
