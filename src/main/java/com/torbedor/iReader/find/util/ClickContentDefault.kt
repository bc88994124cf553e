/*
 * A no-op callback, the default extender that clickHomeContent uses.
 */
package com.torbedor.iReader.find.util

import org.json.JSONObject

object ClickContentDefault : (JSONObject) -> Unit {
    override fun invoke(p1:JSONObject) {
    }
}
