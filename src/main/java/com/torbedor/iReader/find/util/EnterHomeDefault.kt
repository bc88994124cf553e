/*
 * A no-op callback, the default extender that enterHomePage uses.
 */
package com.torbedor.iReader.find.util

import org.json.JSONObject

object EnterHomeDefault : (JSONObject) -> Unit {
    override fun invoke(p1:JSONObject) {
    }
}
