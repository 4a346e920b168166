package com.lordevan.zshysdk.util;

import android.util.Log;

/**
 * Filters by a level read from resources when the class loads; lower values show more output.
 */
public class LogHelper {

    private static final int showLogLevel = ResourceUtils.getInteger(ResourceUtils.getResourceId("show_log_level", "integer"));

    /**
     * 日志级别
     * android.util.Log.ERROR=6
     * android.util.Log.WARN=5;
     * android.util.Log.INFO=4;
     * android.util.Log.DEBUG=3;
     * android.util.Log.VERBOSE=2;
     */
    public static void error(String msg) {
        // Error is printed when the level is 6 or below.
        if (showLogLevel <= Log.ERROR) {
            AppLogger.error("yiyi", msg);
        }
    }

    public static void info(String tag, String msg) {
        // Info is printed when the level is 4 or below.
        if (showLogLevel <= Log.INFO) {
            AppLogger.info(tag, msg);
        }
    }

}
