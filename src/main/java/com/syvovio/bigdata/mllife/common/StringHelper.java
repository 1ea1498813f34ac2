/*
 * Static string helpers for data from the server: trim turns a null-like value into an empty
 * string, and the dateFormat methods render a Unix-seconds string with a date pattern.
 */
package com.syvovio.bigdata.mllife.common;

import com.obtevo.utils.StringUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class StringHelper {

    /**
     * 去控格
     */
    public static String trim(String value) {
        String result = "";
        if (!StringUtils.isEmpty(value)) {
            // The literal text "null" is treated like a missing value and gives "".
            if ("null".equals(value)) {
                result = "";
            } else {
                result = value.trim();
            }
        }
        return result;
    }

    /**
     * 日期类型处理
     */
    public static String dateFormat(String date) {
        return dateFormat(date, "yyyy-MM-dd");
    }

    public static String dateFormatYMDHMS(String date) {
        return dateFormat(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 日期类型处理
     */
    public static String dateFormat(String date_str, String tem) {
        String result = "";
        if (StringUtil.isEmpty(date_str)) {
            result = "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(tem);
            // The input counts whole seconds, so it is multiplied by 1000 to get milliseconds; for
            // example "60" becomes 60000. Text that is not a number throws NumberFormatException.
            result = sdf.format(new Date(Long.parseLong(date_str) * 1000));
        }
        return result;
    }
}
