/*
 * Formats float amounts as decimal strings via BigDecimal, rounding half up; formatDecimal also
 * trims trailing zeros through simplifyScale.
 */
package com.melrotra.yunshanphone.billtoparty;

import android.util.Log;

import java.math.BigDecimal;

public class DecimalUtils {

    public static String formatDecimal(float value) {
        String result = null;

        try {
            BigDecimal bd = new BigDecimal(value);
            bd = simplifyScale(bd);
            result = bd.toString();
        } catch (Exception e) {
            // NaN or infinity makes the BigDecimal constructor throw, so the float's own text,
            // such as "NaN", is returned instead.
            Log.e("Tools.getDecimalString(String)", e.toString());
            result = value + "";
        }

        return result;
    }

    public static String formatWithScale(int newScale, float value) {
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
    }

    // 去掉多余的小数位：整数不保留小数，一位小数只保留一位
    public static BigDecimal simplifyScale(BigDecimal bd) {
        BigDecimal temp = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

        String x = temp.toString();
        // Trace 12.5: "12.50" gives delA 12.5 and delB 12; compareTo ignores scale, so delA
        // matches and "12.5" results, while "12.00" matches delB and gives "12".
        BigDecimal delA = new BigDecimal(x.substring(0, x.length() - 1));
        BigDecimal delB = new BigDecimal(x.substring(0, x.length() - 3));
        if (delB.compareTo(temp) == 0) {
            temp = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        } else if (delA.compareTo(temp) == 0) {
            temp = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        }

        return temp;
    }
}
