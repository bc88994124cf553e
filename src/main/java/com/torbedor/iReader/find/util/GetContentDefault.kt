/*
 * A no-op callback, the default extender that getHomeContent uses.
 */
package com.torbedor.iReader.find.util

import org.json.JSONObject

object GetContentDefault : (JSONObject) -> Unit {
    override fun invoke(p1:JSONObject) {
    }
}
