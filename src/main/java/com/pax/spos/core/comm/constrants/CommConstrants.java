/*
 * Byte codes that name the communication resource types, from the two serial ports through the
 * modem.
 */
package com.pax.spos.core.comm.constrants;

public class CommConstrants {

	/* Type of Resource */
	public static byte RS232A  = 0x00;
	public static byte RS232B  = 0x01;
	public static byte LANPORT = 0x02;
	public static byte PINPAD  = 0x03;
	public static byte MODEM   = 0x04;
}
