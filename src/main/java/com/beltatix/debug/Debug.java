/*
 * Wraps android.util.Log so that info, error and warning output appears only while IS_ENABLED is
 * true.
 */
package com.beltatix.debug;

import android.util.Log;

public class Debug {
    /**
     * Defaults to false, so nothing is logged until it is set.
     */
    public static boolean IS_ENABLED;

    public static void log(String tag, String message) {
        if (IS_ENABLED) {
            Log.i(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (IS_ENABLED) {
            Log.e(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (IS_ENABLED) {
            Log.w(tag, message);
        }
    }
}
