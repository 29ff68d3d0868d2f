package com.lordera.sjsjh.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Milliseconds, as text, to "yyyy-MM-dd HH:mm". */
    public static String TimeYMDHM(String millis) {
        // Non-numeric text throws NumberFormatException; the time is shown in the device's default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }
}
