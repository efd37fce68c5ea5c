package com.melrotra.yunshanphone.billtoparty;

import java.math.BigDecimal;

public class FloatFormatter {

    /**
     * Removes the decimal point and pads to two decimal digits when there is only one; more digits
     * are rounded half up to two. For example, 12.5f gives "1250", 12.0f gives "1200" and 12.345f
     * gives "1235".
     */
    public static String formatFloat(float value) {
        String str = String.valueOf(value);
        if (str.contains(".")) {
            int index = str.indexOf(".");
            // 只有一位小数时，去掉小数点后再补一个"0"
            if (index == str.length() - 2) {
                str = str.substring(0, index) + str.substring(index + 1) + "0";
            } else if (index < str.length() - 2) {
                str = new BigDecimal(str).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString().replace(".", "");
            } else {
                str = str.substring(0, index);
            }
        }
        return str;
    }
}
