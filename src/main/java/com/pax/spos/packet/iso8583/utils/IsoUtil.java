/*
 * Converts between packed BCD bytes and ASCII hex-digit text, and builds BCD length prefixes for
 * variable-length ISO 8583 fields. bcdToByte splits each byte into two uppercase hex characters,
 * and byteToBCD packs character pairs back into bytes. getLLVAR and getLLLVAR format a length as
 * zero-padded decimal text and pack it through byteToBCD.
 */
package com.pax.spos.packet.iso8583.utils;

public class IsoUtil {
	/**
	 * bcd 转 Byte
	 * 
	 * @param arrBCD
	 */
	public static byte[] bcdToByte(byte[] arrBCD) {

		// Capacity is doubled because each input byte yields two characters.
		StringBuffer sb = new StringBuffer(arrBCD.length << 1);
		byte highNibble, lowNibble, cL, cU;
		for (int i = 0; i < arrBCD.length; i++)
		{

			// Masking before the unsigned shift keeps a negative byte's sign bits out of the
			// nibble, e.g. 0x9C gives high 9 and low 12, written as "9C".
			highNibble = (byte) (((arrBCD[i] & 0xf0)) >>> 4);
			lowNibble = (byte) ((arrBCD[i] & (0x0f)));
			// high bit
			if (highNibble >= 10 && highNibble <= 15) {
				highNibble -= 10;
				cU = (byte) (highNibble + 'A');
			}
			else {
				highNibble += 0x30;
				cU = highNibble;
			}
			// low bit
			if (lowNibble >= 10 && lowNibble <= 15) {
				lowNibble -= 10;
				cL = (byte) (lowNibble + 'A');
			}
			else {
				lowNibble += 0x30;
				cL = lowNibble;
			}
			sb.append(String.format("%c", cU));
			sb.append(String.format("%c", cL));
		}
		return sb.toString().getBytes();
	}

	/**
	 * byte 转 BCD
	 * 
	 * @param ch
	 */
	public static byte[] byteToBCD(byte[] ch) {

		String hex = new String(ch);
		int len = hex.length();

		// Odd-length text gets a leading '0' so digits pair up, e.g. "123" becomes "0123" and
		// packs to {0x01, 0x23}.
		if (len % 2 != 0) {
			hex = '0' + hex;
			len = hex.length();
		}
		byte[] bitBcd = new byte[len >= 2 ? len / 2 : len];
		byte[] citData;

		citData = hex.getBytes();

		for (int iIdx = 0; iIdx < hex.length() / 2; iIdx++) {
			byte citDataH, citDataL;

			// Letters map to 10 and up and other characters subtract '0', so "0a" and "0A" both
			// pack to 0x0A.
			citDataH = (citData[iIdx * 2] >= 'a' && citData[iIdx * 2] <= 'z') ? (byte) (citData[iIdx * 2] - 'a' + 10)
					: (citData[iIdx * 2] >= 'A' && citData[iIdx * 2] <= 'Z') ? (byte) (citData[iIdx * 2] - 'A' + 10)
							: (byte) (citData[iIdx * 2] - '0');

			citDataL = (citData[iIdx * 2 + 1] >= 'a' && citData[iIdx * 2 + 1] <= 'z') ? (byte) (citData[iIdx * 2 + 1]
					- 'a' + 10)
							: (citData[iIdx * 2 + 1] >= 'A' && citData[iIdx * 2 + 1] <= 'Z')
									? (byte) (citData[iIdx * 2 + 1] - 'A' + 10) : (byte) (citData[iIdx * 2 + 1] - '0');

			bitBcd[iIdx] = (byte) ((citDataH << 4) + citDataL);
		}
		return bitBcd;
	}

	public static int byteToInt(byte[] data) {
		String s = "";
		for (int i = 0; i < data.length; i++) {
			s += String.format("%02X", data[i]);
		}
		// The hex text is parsed as decimal, so BCD {0x01, 0x23} gives 123, and a nibble from A to
		// F makes valueOf throw NumberFormatException.
		return Integer.valueOf(s);
	}
	
	/**
	 * 得到LLLVAR
	 * @param n
	 */
	public static byte[] getLLLVAR(int n){
		// Four digits give two bytes, e.g. 25 becomes "0025" and then {0x00, 0x25}.
		return byteToBCD(String.format("%04d", n).getBytes());
	}
	
	/**
	 * 得到LLVAR
	 * @param n
	 */
	public static byte getLLVAR(int n){
		// Only the first packed byte is returned, e.g. 25 gives 0x25, while 123 pads to "0123" and
		// gives 0x01.
		return byteToBCD(String.format("%02d", n).getBytes())[0];
	}
}
