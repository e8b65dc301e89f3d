/*
 * Tells whether a click repeats the previous one on the same view within one second.
 */
package com.cyrelia.common.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class PreventRepeatedClick {

    private static final long INTERVAL = 1000L;
    /**
     * -1 as the starting id means the first click is never counted as repeated.
     */
    private static int sLastViewId = -1;
    private static long sLastClickTime;

    /**
     * 同一个 view 在 1 秒内再次点击时返回 true
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        // Example: view 5 clicked at 1000 ms and again at 1800 ms gives true. A click on another
        // view in between resets the check. elapsedRealtime is not affected by changes to the wall
        // clock.
        boolean fast = viewId == sLastViewId && now - sLastClickTime < INTERVAL;
        sLastViewId = viewId;
        sLastClickTime = now;
        return fast;
    }
}
