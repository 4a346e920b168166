package com.lordevan.zshysdk.util;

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
        // Error is printed when the level is 5 or below.
        if (showLogLevel <= 5) {
            AppLogger.error("yiyi", msg);
        }
    }

    public static void info(String tag, String msg) {
        // Info requires a level of 3 or below, even though it prints at level 4.
        if (showLogLevel <= 3) {
            AppLogger.info(tag, msg);
        }
    }

}
