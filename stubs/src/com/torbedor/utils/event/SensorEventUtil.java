// Stand-in for the analytics SDK: each event is logged under the tag TAG as "<event> <json>", so a run or a test can read what went out.
package com.torbedor.utils.event;

import android.util.Log;

import org.json.JSONObject;

public final class SensorEventUtil {
    public static final String TAG = "SensorEvent";

    public static void trackEvent(String event, JSONObject args) {
        Log.i(TAG, event + " " + args);
    }
}
