/*
 * Builds analytics payloads for the home page and hands each one to FindEventTracker.trackEvent
 * under a fixed event name. Each function creates a fresh JSONObject and fills fixed keys. Two of
 * them also serialize content and book lists through FindRepository. The caller's extend callback
 * runs last, so its put calls can add fields or overwrite the fixed ones. Any exception while
 * filling is printed and swallowed, so the event is still tracked with whatever keys were set
 * before the failure.
 */
package com.torbedor.iReader.find.util

import com.torbedor.iReader.find.respository.FindRepository
import org.json.JSONObject

class FindEvents {
    companion object {
        fun enterHomePage(extend: (JSONObject) -> Unit = EnterHomeDefault) {
            val event = JSONObject()
            try{
                event.put("pointId", "3336")
                event.put("page", "发现")
                event.put("position", "")
                event.put("page_type", "home")
                // If the extender throws, every fixed key is already in place, so only the
                // extender's own later puts are lost.
                extend(event)
            }catch (e:Exception){
                e.printStackTrace()
            }

            FindEventTracker.trackEvent("enter_home_page", event)
        }

        fun clickHomeContent(contents: ArrayList<Contents>, list: ArrayList<BookInfo>?, extend:(JSONObject)->Unit = ClickContentDefault) {
            val event = JSONObject()
            try{
                event.put("pointId", "3338")
                event.put("page", "发现")
                event.put("page_type", "home")
                event.put("position", "")
                event.put("contents", FindRepository.getContentsJsonString(contents))
                // A null book list leaves out the bookInfo key entirely rather than writing an
                // empty value.
                list?.let {
                    event.put("bookInfo",FindRepository.getBooksJsonString(it))
                }
                extend(event)
            }catch (e:Exception){
                e.printStackTrace()
            }
            FindEventTracker.trackEvent("click_home_content", event)
        }
        /**
         * Same payload shape as clickHomeContent; only the pointId and the tracked event name
         * differ.
         */
        fun getHomeContent(contents:ArrayList<Contents>, list: ArrayList<BookInfo>?, extend: (JSONObject) -> Unit = GetContentDefault) {
            val event = JSONObject()
            try{
                event.put("pointId", "3343")
                event.put("page", "发现")
                event.put("page_type", "home")
                event.put("position", "")
                event.put("contents", FindRepository.getContentsJsonString(contents))
                list?.let {
                    event.put("bookInfo",FindRepository.getBooksJsonString(it))
                }
                extend(event)
            }catch (e:Exception){
                e.printStackTrace()
            }
            FindEventTracker.trackEvent("get_home_content", event)
        }
    }



}
