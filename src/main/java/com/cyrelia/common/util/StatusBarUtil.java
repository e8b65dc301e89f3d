/*
 * Hides the status and navigation bars of an activity's or a window's decor view.
 */
package com.cyrelia.common.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * 全屏沉浸: 隐藏状态栏和导航栏
 */
public class StatusBarUtil {
    public static void hideSystemUI(Activity activity) {
        if (activity != null) {
            hideSystemUI(activity.getWindow());
        }
    }

    public static void hideSystemUI(Window window) {
        if (window == null) {
            return;
        }
        // The LAYOUT flags lay content out behind the bars. IMMERSIVE_STICKY lets a swipe show the
        // bars for a moment, after which they hide again without clearing these flags.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
