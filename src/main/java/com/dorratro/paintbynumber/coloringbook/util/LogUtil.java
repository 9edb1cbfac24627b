/*
 * Sends debug messages to Logcat under the caller's tag.
 */
package com.dorratro.paintbynumber.coloringbook.util;

import android.util.Log;

public class LogUtil {

    /**
     * Logs at debug level. A null message, such as a null exception message, is logged as "null".
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
