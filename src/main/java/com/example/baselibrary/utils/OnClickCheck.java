/*
 * Throttles clicks app-wide through one static timestamp shared by every caller.
 */
package com.example.baselibrary.utils;

import android.os.SystemClock;

/**
 * Rejects a click that comes within MIN_INTERVAL of the last accepted one.
 */
public class OnClickCheck {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean checkDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // With accepted clicks at t and t+300 ms, the second is refused, and t+600 ms passes
        // because only accepted clicks move the timestamp.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
