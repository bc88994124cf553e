// Stand-in for the host app's logger com.torbedor.utils.LOG: writes to the Android log.
package com.torbedor.utils;

import android.util.Log;

public final class LOG {
    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
