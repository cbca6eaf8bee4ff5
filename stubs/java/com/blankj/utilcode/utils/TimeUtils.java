// Stand-in for AndroidUtilCode 1.x TimeUtils.
package com.blankj.utilcode.utils;

public class TimeUtils {
    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }
}
