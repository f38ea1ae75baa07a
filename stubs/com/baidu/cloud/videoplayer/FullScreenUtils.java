package com.baidu.cloud.videoplayer;

import android.util.Log;

/**
 * Stand-in for the Baidu cloud player's utilities; the app uses only its logger, L, which writes
 * to the Android log while isDebug is set.
 */
public class FullScreenUtils {

    public static class L {
        public static boolean isDebug = false;

        public static void i(String tag, String msg) {
            if (isDebug) {
                Log.i(tag, msg);
            }
        }

        public static void e(String tag, String msg) {
            if (isDebug) {
                Log.e(tag, msg);
            }
        }
    }
}
