package com.velnorel.lemon.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Reads a server time such as "2016-05-20 14:30:00" in the device's time zone; text that
     * does not parse gives 0.
     */
    public static long parseToMillis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
