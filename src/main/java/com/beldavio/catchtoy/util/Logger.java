/*
 * Static logging helpers over android.util.Log, each writing only while the debug flag is set;
 * debug and log are aliases of d, and info is an alias of i.
 */
package com.beldavio.catchtoy.util;

import android.util.Log;

/**
 * Logging that can be turned off for a release build.
 */
public class Logger {
    private static boolean debug = true;

    public static boolean isDebug() {
        return debug;
    }

    public static void v(String tag, String msg) {
        // String.valueOf makes a null message log as the text "null".
        if (debug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }
}
