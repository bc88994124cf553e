/*
 * Sends an analytics event through SensorEventUtil after filling in default plugin name and
 * version fields the caller left empty, so every event carries plugin attribution.
 */
package com.torbedor.iReader.find.util;

import android.text.TextUtils;

import com.torbedor.utils.LOG;
import com.torbedor.utils.event.SensorEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 发现页插件化带的打点
 */
public final class FindEventTracker {

    public static void trackEvent(String event, JSONObject eventArg) {
        // A null argument gets a fresh object so the defaults can still be added.
        if (eventArg == null) {
            eventArg = new JSONObject();
        }
        try {
            if (TextUtils.isEmpty(eventArg.optString("plugin_name"))) {
                eventArg.put("plugin_name", "pluginwebdiff_find_shortstory");
            }
            if (TextUtils.isEmpty(eventArg.optString("plugin_ver"))) {
                eventArg.put("plugin_ver", 102);
            }
        } catch (JSONException e) {
            LOG.E("EventUtil", e.getMessage());
        }

        SensorEventUtil.trackEvent(event, eventArg);
    }
}
