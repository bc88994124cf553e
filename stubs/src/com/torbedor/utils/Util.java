// Stand-in for the host app's utility class com.torbedor.utils.Util: only the calls the find page makes.
package com.torbedor.utils;

import android.content.res.Resources;
import android.os.SystemClock;

public final class Util {
    private static final long QUICK_CLICK_INTERVAL = 500;
    private static long lastClickTime = -QUICK_CLICK_INTERVAL;

    /** True when called again within QUICK_CLICK_INTERVAL ms of the call before. */
    public static boolean inQuickClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        lastClickTime = now;
        return gap >= 0 && gap < QUICK_CLICK_INTERVAL;
    }

    /** The system's status_bar_height dimension, in pixels. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
