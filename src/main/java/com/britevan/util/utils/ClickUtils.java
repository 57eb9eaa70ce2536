package com.britevan.util.utils;

import android.os.SystemClock;

public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when this tap comes less than MIN_CLICK_INTERVAL ms after the last tap that went
     * through; such a tap is dropped and does not restart the interval.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        if (gap >= 0 && gap < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Same check as isFastDoubleClick.
     */
    public static boolean isFastClick() {
        return isFastDoubleClick();
    }
}
