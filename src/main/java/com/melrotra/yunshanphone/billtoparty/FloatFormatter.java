package com.melrotra.yunshanphone.billtoparty;

public class FloatFormatter {

    /**
     * Removes the decimal point and pads to two decimal digits when there is only one. For
     * example, 12.5f gives "1250" and 12.0f gives "1200".
     */
    public static String formatFloat(float value) {
        String str = String.valueOf(value);
        if (str.contains(".")) {
            int index = str.indexOf(".");
            // 只有一位小数时，去掉小数点后再补一个"0"
            if (index == str.length() - 2) {
                str = str.substring(0, index) + str.substring(index + 1) + "0";
            } else if (index < str.length() - 2) {
                str = str.substring(0, index) + str.substring(index + 1);
            } else {
                str = str.substring(0, index);
            }
        }
        return str;
    }
}
