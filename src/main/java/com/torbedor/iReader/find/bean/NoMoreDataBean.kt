/*
 * A RecyclerViewBaseBean carrying one hint string with a built-in default.
 */
package com.torbedor.iReader.find.bean

data class NoMoreDataBean(
        val hintText :String ="没有更多了"
) : RecyclerViewBaseBean()
