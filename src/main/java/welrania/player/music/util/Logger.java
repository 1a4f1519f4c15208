/*
 * Thin static wrappers over android.util.Log that tag each message with the simple class name of
 * the given object; the debug and silent variants discard their message.
 */
package welrania.player.music.util;

import android.util.Log;

/**
 * Wrapper for Log class
 */

public class Logger {

    public static void logDebug(Object object, String message) {
    }

    public static void logVerbose(Object object, String message) {
        Log.v(object.getClass().getSimpleName(), message);
    }

    public static void logInfo(Object object, String message) {
        Log.i(object.getClass().getSimpleName(), message);
    }

    public static void logError(Object object, String message) {
        Log.e(object.getClass().getSimpleName(), message);
    }

    public static void logSilent(String tag, String message) {
    }

}
