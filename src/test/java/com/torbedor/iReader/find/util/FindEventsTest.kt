package com.torbedor.iReader.find.util

import com.torbedor.host.FindPageHost.events
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FindEventsTest {

    @Test
    fun theTrackerFillsPluginNameAndVersionOnlyWhenAbsent() {
        FindEventTracker.trackEvent("given", JSONObject().put("plugin_name", "other").put("plugin_ver", ""))
        FindEventTracker.trackEvent("none", null)

        val (given, none) = events().map { it.second }
        assertEquals("other", given.getString("plugin_name"))
        assertEquals(102, given.getInt("plugin_ver"))
        assertEquals("pluginwebdiff_find_shortstory", none.getString("plugin_name"))
        assertEquals(102, none.getInt("plugin_ver"))
    }

    @Test
    fun theThreeEventsRunTheirExtendHookLastAndLeaveOutBookInfoForNoList() {
        FindEvents.enterHomePage { it.put("position", "top") }
        FindEvents.clickHomeContent(arrayListOf(Contents("搜索", null, null, "button")), null)
        FindEvents.getHomeContent(arrayListOf(Contents("book", "1", "2", "3")),
            arrayListOf(BookInfo("7", "book", null, null, null, null, null, null, null))) { throw IllegalStateException() }

        val (enter, click, get) = events()
        assertEquals("enter_home_page", enter.first)
        assertEquals("3336", enter.second.getString("pointId"))
        assertEquals("top", enter.second.getString("position"))
        assertEquals("click_home_content", click.first)
        assertEquals("3338", click.second.getString("pointId"))
        assertEquals("button", JSONArray(click.second.getString("contents")).getJSONObject(0).getString("content_type"))
        assertFalse(click.second.has("bookInfo"))
        assertEquals("get_home_content", get.first)
        assertEquals("3343", get.second.getString("pointId"))
        assertEquals("7", JSONArray(get.second.getString("bookInfo")).getJSONObject(0).getString("bookid"))
    }
}
