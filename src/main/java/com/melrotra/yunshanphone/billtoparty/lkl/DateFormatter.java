/*
 * Formats dates as strings using one SimpleDateFormat per thread, cached in a ThreadLocal, so
 * threads never share an instance. The default overload packs year, month, day, hour, minute and
 * second into 14 digits. LklPayment uses it for its "time_stamp" extra.
 */
package com.melrotra.yunshanphone.billtoparty.lkl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<SimpleDateFormat>();
    private static final Object lock = new Object();

    public DateFormatter() {
    }

    public static String formatDate(Date date) {
        return formatDate(date, "yyyyMMddHHmmss");
    }

    public static String formatDate(Date date, String format) {
        // Stays null when the date is null or when formatting throws, so callers must handle a
        // null result.
        String result = null;

        try {
            if(date != null) {
                SimpleDateFormat dateFormat = getFormatter(format);
                result = dateFormat.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static SimpleDateFormat getFormatter(String format) {
        SimpleDateFormat formatter = formatCache.get();
        if(formatter == null) {
            synchronized(lock) {
                if(formatter == null) {
                    formatter = new SimpleDateFormat(format);
                    formatter.setLenient(false);
                    formatCache.set(formatter);
                }
            }
        }

        // The cached instance is reused for every pattern on this thread, so the pattern is
        // reapplied on each call. After a call with a different pattern, the next default call
        // switches back.
        formatter.applyPattern(format);
        return formatter;
    }
}
