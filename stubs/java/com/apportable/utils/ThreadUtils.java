/*
 * Stand-in for Apportable's ThreadUtils, which is not part of this project: runs the Runnable on
 * the main looper.
 */
package com.apportable.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
