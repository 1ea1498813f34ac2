/*
 * Formats times as text, turning a timestamp into a full date-time or the current moment into a
 * short month-day-time string.
 */
package com.syvovio.bigdata.mllife.wz.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTool {

    /**
     * 时间戳 转成具体时间
     */
    public static String timeToLongString(String timeStamp) {
        String timeStr = timeStamp;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The input is read as seconds and scaled to milliseconds, so "1" becomes 1000; any
            // parse failure returns the input unchanged.
            long loc = Long.parseLong(timeStamp) * 1000;
            timeStr = formatter.format(loc);
        } catch (
                Exception e
                )

        {

        }
        return timeStr;
    }

    /**
     * 当前时间，格式 MM-dd HH:mm
     */
    public static String nowTimeString() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }
}
