package com.torbedor.router.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 路由跳转器：Router.build 返回，navigation 执行跳转
 */
public class Postcard {

    public static final int TYPE_ACTIVITY = 1;

    private final Uri uri;
    private final String targetClassName;
    private final RouterCallback callback;
    private final int type;

    public Postcard(Uri uri, String targetClassName, RouterCallback callback) {
        this(uri, targetClassName, callback, 0);
    }

    public Postcard(Uri uri, String targetClassName, RouterCallback callback, int type) {
        this.uri = uri;
        this.targetClassName = targetClassName;
        this.callback = callback;
        this.type = type;
    }

    /**
     * Starts the target Activity of an Activity route. Without a target nothing starts, and the
     * callback, if any, is told that the route is lost.
     */
    public void navigation(Activity activity) {
        if (targetClassName == null) {
            if (callback != null) {
                callback.onLost(uri);
            }
            return;
        }
        if (type == TYPE_ACTIVITY) {
            activity.startActivity(new Intent().setClassName(activity, targetClassName));
        }
    }
}
