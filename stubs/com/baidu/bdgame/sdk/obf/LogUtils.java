// Stand-in for the Baidu SDK's log helper.
package com.baidu.bdgame.sdk.obf;

import android.util.Log;

public class LogUtils {
    public static void debug(Class<?> cls, String message) {
        Log.d(cls.getSimpleName(), message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
