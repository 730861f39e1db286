package com.dalberio.huajia.utils;

import android.os.SystemClock;

public class NoDoubleClickUtils {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime = -MIN_INTERVAL;

    /**
     * True when called again within a second of the last call that was let through.
     */
    public static boolean isDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
