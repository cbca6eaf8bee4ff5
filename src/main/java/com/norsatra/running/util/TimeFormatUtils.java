package com.norsatra.running.util;

import java.util.Locale;

/**
 * Time texts for countdowns.
 */
public class TimeFormatUtils {

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour up; 125 gives "02:05". */
    public static String formatDuration(int seconds) {
        int s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
