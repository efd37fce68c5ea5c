package com.pax.spos.core.system.constrants;

/**
	@class PosKeyBoard
	@brief PosKeyBoard 键定义类
	
	本类存放了所有硬件键的键值定义，软键盘上的软件键不归本类管理。
 */
public class PosKeyBoard {
	/**
	 * Stored as a byte, 0xFF reads back as -1. It lies outside every key code below, so it never
	 * equals a real key.
	 */
	public static final byte NOKEY    = (byte)0xFF; /**< 没有硬件按键被按下*/
	/**
	 * Digit keys reuse their ASCII character codes, so KEY0 to KEY9 are consecutive and KEY7 -
	 * KEY0 gives 7.
	 */
	public static final byte KEY0     = (byte)'0';/**< 硬件键0被按下 */
	public static final byte KEY1     = (byte)'1';/**< 硬件键1被按下 */
	public static final byte KEY2     = (byte)'2';/**< 硬件键2被按下 */
	public static final byte KEY3     = (byte)'3';/**< 硬件键3被按下 */
	public static final byte KEY4     = (byte)'4';/**< 硬件键4被按下 */
	public static final byte KEY5     = (byte)'5';/**< 硬件键5被按下 */
	public static final byte KEY6     = (byte)'6';/**< 硬件键6被按下 */
	public static final byte KEY7     = (byte)'7';/**< 硬件键7被按下 */
	public static final byte KEY8     = (byte)'8';/**< 硬件键8被按下 */
	public static final byte KEY9     = (byte)'9';/**< 硬件键9被按下 */
	/**
	 * Control keys use ASCII control codes: CLEAR 8 is backspace, ENTER 13 carriage return, CANCEL
	 * 27 escape.
	 */
	public static final byte KEYALPHA = (byte)7; /**< 硬件键ALPHA(x26)被按下 */
	public static final byte KEYCLEAR = (byte)8;/**< 硬件键CLEAR(x26)被按下 */
	public static final byte KEYENTER = (byte)13;/**< 硬件键ENTER(x26)被按下 */
	public static final byte KEYCANCEL= (byte)27;/**< 硬件键CANCEL(x26)被按下 */
	public static final byte KEYFN    = (byte)21;/**< 硬件键FN(x50)被按下 */
	
}
