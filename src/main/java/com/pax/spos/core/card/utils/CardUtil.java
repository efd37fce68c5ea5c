/*
 * Static helpers for card data: one splits a card number into blocks of four characters, and three
 * convert between entry-mode text and entry-mode flag bytes using the constants of EnterModeEnum.
 * getBEnterMode ORs together the byte of every constant whose text occurs anywhere in the input.
 * getStrEnterMode maps a byte back only on an exact match, so a byte that combines several flags
 * comes back as the empty string unless one constant holds that same byte. None of the methods
 * keeps state.
 */
package com.pax.spos.core.card.utils;

import android.util.Log;

import com.pax.spos.core.card.enumerate.EnterModeEnum;

import java.util.Locale;

/**
 * @Description: 卡相关的帮助类方法
 */
public class CardUtil {

    /**
     * @Title FormatCardNo
     * @ReturnType String
     * @Description 格式化卡号，每4位插入一次分隔符
     */
    public static String FormatCardNo(String make_PAN, String separator) {
        // Stays empty for a null or zero-length input, and that empty string is what gets
        // returned.
        String make_PAN_Temp = "";

        if (null != make_PAN

                && 0 != make_PAN.length()) {
            // Trimming happens after the length check, so an all-space input trims to nothing and
            // also returns the empty string.
            StringBuffer sb = new StringBuffer(make_PAN.trim());
            // Four characters or fewer are returned unchanged, with no separator.
            if (sb.length() <= 4) {
                make_PAN_Temp = sb.toString();
            } else {
                for (int j = 0; j < sb.length(); j++) {
                    // A separator goes before every index that is a nonzero multiple of 4. With
                    // separator " ", the 16 characters 6222021234567890 become "6222 0212 3456
                    // 7890", and a 5-character input gets one separator before its last character.
                    if (0 != j && 0 == j % 4) {
                        make_PAN_Temp += separator;
                    }
                    make_PAN_Temp += sb.charAt(j);
                }
            }
        }

        return make_PAN_Temp;
    }

    /*
     * @Title getBEnterMode
     * @ReturnType byte
     *
     * @Description 通过输入的字符串模式获得对应的字节
     */
    public static byte getBEnterMode(String strEnterMode) {
        byte bEnterModeTmp = 0;
        // Case is folded with the default locale before matching, and a null argument throws
        // NullPointerException here.
        String strEnterModeTmp = strEnterMode.toUpperCase(Locale.getDefault());

        if (strEnterModeTmp
                .indexOf(EnterModeEnum.SWIPE.getStrEnterMode()) >= 0) {
            // Each matching constant adds its bits, so text that names two modes yields both flags
            // OR-ed into one byte.
            bEnterModeTmp |= EnterModeEnum.SWIPE.getbEnterMode();
        }
        if (strEnterModeTmp
                .indexOf(EnterModeEnum.INSERT.getStrEnterMode()) >= 0) {
            bEnterModeTmp |= EnterModeEnum.INSERT.getbEnterMode();
        }
        if (strEnterModeTmp
                .indexOf(EnterModeEnum.CONTACTLESS.getStrEnterMode()) >= 0) {
            bEnterModeTmp |= EnterModeEnum.CONTACTLESS.getbEnterMode();
        }
        if (strEnterModeTmp
                .indexOf(EnterModeEnum.MANUAL.getStrEnterMode()) >= 0) {
            bEnterModeTmp |= EnterModeEnum.MANUAL.getbEnterMode();
        }
        if (strEnterModeTmp
                .indexOf(EnterModeEnum.FALLBACK.getStrEnterMode()) >= 0) {
            bEnterModeTmp |= EnterModeEnum.FALLBACK.getbEnterMode();
        }
        Log.d("CardUtil", String.format("%02x", bEnterModeTmp));
        return bEnterModeTmp;
    }

    // 根据字节模式获得对应的字符串，无匹配时返回空串

    /**
     * @param bEnterMode
     * @Title getStrEnterMode
     * @ReturnType String
     */
    public static String getStrEnterMode(byte bEnterMode) {
        String strEnterMode = "";
        for (int i = 0; i < EnterModeEnum.values().length; i++) {
            // The first constant in declaration order whose byte equals the argument wins.
            if (bEnterMode == EnterModeEnum.values()[i].getbEnterMode()) {
                strEnterMode = EnterModeEnum.values()[i].getStrEnterMode();
                break;
            }
        }
        return strEnterMode;
    }

    // 用于检查模式是否合法

    /**
     * @param strEnterMode
     * @Title isEnterModeValid
     * @ReturnType boolean
     */
    public static boolean isEnterModeValid(String strEnterMode) {
        boolean isValid = true;
        String strEnterModeTmp = strEnterMode;
        // Unlike getBEnterMode, this match is case-sensitive.
        if (strEnterModeTmp
                .indexOf(EnterModeEnum.SWIPE.getStrEnterMode()) < 0
                && strEnterModeTmp
                .indexOf(EnterModeEnum.INSERT.getStrEnterMode()) < 0
                && strEnterModeTmp
                .indexOf(EnterModeEnum.CONTACTLESS
                        .getStrEnterMode()) < 0
                && strEnterModeTmp
                .indexOf(EnterModeEnum.MANUAL.getStrEnterMode()) < 0
                && strEnterModeTmp
                .indexOf(EnterModeEnum.FALLBACK.getStrEnterMode()) < 0) {
            // The mode is valid when at least one constant's text occurs as a substring. Text that
            // would match only after upper-casing is still rejected.
            isValid = false;
        }
        Log.d("CardUtil", "CardUtil is EnterMode Valid ? " + isValid);
        return isValid;
    }

}
