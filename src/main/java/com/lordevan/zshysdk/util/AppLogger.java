/*
 * Static logging front end over android.util.Log. The public calls pass a priority constant and
 * their arguments to one private printer, and that printer drops everything while the shared
 * enabled flag is false.
 */
package com.lordevan.zshysdk.util;

import android.util.Log;

/**
 * {@link AppLogger#setEnabled(boolean)} 设置是否启用log，默认启用
 * 日志打印:  info 4,   error 6
 */

public class AppLogger {

    /**
     * Shared by every caller in the process and not synchronized, so setEnabled(false) turns off
     * all output from this class at once.
     */
    private static boolean enabled = true;

    /**
     * 日志打印:  info 4,   error 6
     * Log. 2 verbose 3 debug 4 info 5warn 6 error
     */
    private static void printLog(int level, Throwable tr, String tag, Object... args) {
        if (!enabled) {
            return;
        }

        // Arguments are joined with no separator, e.g. ("id=", 7, null) gives "id=7null". A null
        // args array gives an empty message.
        String message = "";
        if (tr == null) {
            if (args != null) {
                for (Object arg : args) {
                    message = message + arg;
                }
            }
        } else {
            // With a throwable, the arguments are ignored and the message becomes its message, a
            // newline, then its stack trace.
            message = String.format("%1$s\n%2$s", tr.getMessage(), Log.getStackTraceString(tr));
        }
        Log.println(level, tag, message);
    }

    public static void debug(String tag, Object... args) {
        // Logs at Log.DEBUG (3), a level the class comment's list does not include.
        printLog(Log.DEBUG, null, tag, args);
    }

    public static void error(String tag, Object... args) {
        printLog(Log.ERROR, null, tag, args);
    }


    public static void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
    }

    public static void info(String tag, Object... args) {
        printLog(Log.INFO, null, tag, args);
    }

}
