package com.pax.spos.utils.math;

import android.util.Log;

import com.pax.spos.packet.iso8583.utils.IsoUtil;

/**
 * Hex text and packed bytes, two digits per byte, upper nibble first.
 */
public class ConvertUtil {

    private static final String TAG = "ConvertUtil";

    /**
     * Hex letters of either case are allowed; odd-length text gets a leading '0', so "A201" gives
     * {0xA2, 0x01} and "5" gives {0x05}.
     */
    public static byte[] str2Bcd(String str) {
        return IsoUtil.byteToBCD(str.getBytes());
    }

    /**
     * Uppercase hex text, e.g. {0xA4, 0x82} gives "A482".
     */
    public static String bcd2Str(byte[] bcd) {
        return new String(IsoUtil.bcdToByte(bcd));
    }

    public static String byteArrayToHexStr(byte[] data) {
        return bcd2Str(data);
    }

    public static void prnHexStr(String title, byte[] data) {
        Log.d(TAG, title + ": " + bcd2Str(data));
    }
}
