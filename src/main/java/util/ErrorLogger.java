/*
 * Passes the throwable to Log.e, so its stack trace is logged after the message.
 */
package util;

import android.util.Log;

/**
 * Logs a caught exception with a message under the caller's tag.
 */
public class ErrorLogger {

    public static void log(Throwable e, String message, String tag) {
        Log.e(tag, message, e);
    }
}
