package com.torbedor.router.api;

import android.net.Uri;

public interface RouterCallback {
    /** No route is registered for uri. */
    void onLost(Uri uri);
}
