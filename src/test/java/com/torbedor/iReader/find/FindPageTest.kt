package com.torbedor.iReader.find

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.torbedor.host.FindPageHost
import com.torbedor.host.FindPageHost.events
import com.torbedor.host.FindPageHost.loaded
import com.torbedor.host.FindPageHost.views
import com.torbedor.host.FindPageHost.waitFor
import com.torbedor.iReader.find.bean.FindBigImageBean
import com.torbedor.iReader.find.bean.FindFullTextBean
import com.torbedor.iReader.find.bean.FindTextAndImgBean
import com.torbedor.iReader.find.bean.NoMoreDataBean
import com.torbedor.iReader.find.respository.FindRepository
import com.torbedor.iReader.find_cartoon.R
import com.torbedor.iReader.find_cartoon.databinding.RecommendTextAndImgItemBinding
import com.torbedor.iReader.search.SearchActivity
import com.torbedor.login.open.ZYLoginUtil
import com.torbedor.utils.Util
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FindPageTest {
    private val server = MockWebServer()
    private var answer: (page: Int) -> MockResponse = { page(1, 1, listOf(item(1))) }

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith("/cover")) MockResponse().setBody(Buffer().write(File("stubs/server/cover.png").readBytes()))
                else answer(request.requestUrl!!.queryParameter("page")!!.toInt())
        }
        server.start()
        FindRepository.serverUrl = server.url("/").toString()
    }

    @After
    fun stopServer() = server.shutdown()

    private fun item(i: Int, style: Int = 1) =
        """{"img_url":"","introduce":"about $i","name":"book $i","relation_bookId":${100 + i},"resource_id":$i,"style_name":$style}"""

    private fun page(current: Int, total: Int, items: List<String>, code: Int = 0) = MockResponse().setBody(
        """{"code":$code,"msg":"","body":{"list":[${items.joinToString(",")}],"page_info":{"current_page":$current,"page_size":10,"total_page":$total,"total_record":0}}}""")

    private fun tenRowsOfTwoPages(next: MockResponse) = { p: Int -> if (p == 1) page(1, 2, (1..10).map { item(it) }) else next }

    private fun open() = FindPageHost.open().also { fragment -> waitFor { loaded(fragment) } }

    private fun firstText(row: View) = views(row).filterIsInstance<TextView>().first().text.toString()

    private fun shownContents(): List<String> = events().filter { it.first == "get_home_content" }
        .map { JSONArray(it.second.getString("contents")).getJSONObject(0).getString("content") }

    @Test
    fun pageOneShowsOneRowPerItemInItsStyleAfterAVisitorIsRegistered() {
        ZYLoginUtil::class.java.getDeclaredField("visitorId").apply { isAccessible = true }.set(null, "")
        answer = { page(1, 1, listOf(item(1, 1), item(2, 2), item(3, 3), item(4, 9))) }
        val fragment = open()

        val request = server.takeRequest().requestUrl!!
        assertEquals("1", request.queryParameter("page"))
        assertNotEquals("", ZYLoginUtil.getVisitorId())
        assertEquals(ZYLoginUtil.getVisitorId(), request.queryParameter("visitor_id"))
        assertEquals(listOf(FindBigImageBean::class, FindFullTextBean::class, FindTextAndImgBean::class, NoMoreDataBean::class),
            fragment.adapter.list.map { it::class })
        val list = fragment.binding.recyclerView
        assertEquals(listOf("book 1", "book 2", "book 3"), (0..2).map { firstText(list.getChildAt(it)) })
        val searchBar = fragment.binding.linSearch.layoutParams as RelativeLayout.LayoutParams
        assertTrue(searchBar.topMargin > 0)
        assertEquals(Util.getStatusBarHeight(), searchBar.topMargin)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageOnceAndTheLastPageAddsTheFooterOnce() {
        answer = tenRowsOfTwoPages(page(2, 2, listOf(item(11))))
        val fragment = open()
        val list = fragment.binding.recyclerView
        assertEquals(1, server.requestCount)

        list.scrollBy(0, 100_000)
        list.scrollBy(0, -50)
        list.scrollBy(0, 100_000)
        waitFor { loaded(fragment) && fragment.adapter.itemCount > 10 }
        list.scrollBy(0, 100_000)
        waitFor { loaded(fragment) }

        assertEquals(2, server.requestCount)
        server.takeRequest()
        assertEquals("2", server.takeRequest().requestUrl!!.queryParameter("page"))
        assertEquals(12, fragment.adapter.itemCount)
        assertEquals(1, fragment.adapter.list.count { it is NoMoreDataBean })
        assertTrue(fragment.adapter.list.last() is NoMoreDataBean)
    }

    @Test
    fun pullToRefreshReplacesTheRows() {
        val fragment = open()
        answer = { page(1, 1, listOf(item(2))) }

        fragment.binding.refreshLayout.autoRefresh()
        waitFor { loaded(fragment) && server.requestCount == 2 }

        assertEquals(listOf(FindBigImageBean("", "about 2", "book 2", 102, 2, 1), NoMoreDataBean()), fragment.adapter.list)
    }

    @Test
    fun anEmptyAnswerShowsTheNoDataView() {
        answer = { page(1, 1, emptyList()) }
        val fragment = open()

        assertEquals(View.VISIBLE, fragment.binding.relNoData.visibility)
        assertEquals(View.GONE, fragment.binding.recyclerView.visibility)
        assertEquals("暂无推荐数据", fragment.binding.txtNoData.text)
        assertEquals(R.mipmap.ic_no_data, shadowOf(fragment.binding.imgNoData.drawable).createdFromResId)
    }

    @Test
    fun aServerErrorShowsTheRetryViewAndOneTapRetries() {
        answer = { MockResponse().setResponseCode(500) }
        val fragment = open()
        assertEquals("加载失败，点击重试", fragment.binding.txtNoData.text)
        assertEquals(R.mipmap.ic_network_error, shadowOf(fragment.binding.imgNoData.drawable).createdFromResId)

        // Answered after the loading header is open, as a real server would be: an answer that comes first
        // closes the header before its refresh starts, and firstRef stays set (FindFragment's own behaviour).
        answer = { page(1, 1, listOf(item(1))).setHeadersDelay(1, TimeUnit.SECONDS) }
        fragment.binding.relNoData.performClick()
        fragment.binding.relNoData.performClick()
        waitFor { loaded(fragment) && fragment.adapter.itemCount > 0 }

        assertEquals(2, server.requestCount)
        assertEquals(View.GONE, fragment.binding.relNoData.visibility)
        assertEquals(View.VISIBLE, fragment.binding.recyclerView.visibility)
    }

    @Test
    fun aLaterPageThatFailsLeavesTheRowsShownAndIsAskedForAgain() {
        answer = tenRowsOfTwoPages(MockResponse().setResponseCode(500))
        val fragment = open()
        val list = fragment.binding.recyclerView

        list.scrollBy(0, 100_000)
        waitFor { loaded(fragment) && server.requestCount == 2 }

        assertEquals(10, fragment.adapter.itemCount)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, fragment.binding.relNoData.visibility)

        answer = tenRowsOfTwoPages(page(2, 2, listOf(item(11))))
        list.scrollBy(0, -50)
        list.scrollBy(0, 100_000)
        waitFor { loaded(fragment) && server.requestCount == 3 }
        assertEquals(listOf("1", "2", "2"), (1..3).map { server.takeRequest().requestUrl!!.queryParameter("page") })
    }

    @Test
    fun aFailedPullToRefreshKeepsTheRowsAndLoadMoreGoesOnAfterThem() {
        val pages = { p: Int -> page(p, 3, (1..10).map { item(10 * p + it) }) }
        answer = pages
        val fragment = open()
        val list = fragment.binding.recyclerView
        list.scrollBy(0, 100_000)
        waitFor { loaded(fragment) && fragment.adapter.itemCount == 20 }

        answer = { MockResponse().setResponseCode(500) }
        fragment.binding.refreshLayout.autoRefresh()
        waitFor { loaded(fragment) && server.requestCount == 3 }
        answer = pages
        list.scrollBy(0, -50)
        list.scrollBy(0, 100_000)
        waitFor { loaded(fragment) && server.requestCount == 4 }

        assertEquals((11..40).map { "book $it" }, fragment.adapter.list.filterIsInstance<FindBigImageBean>().map { it.name })
    }

    @Test
    fun theRepositoryReportsAnErrorForANonZeroCodeAnUnreadableAnswerAndNoServer() {
        for (bad in listOf(page(1, 1, listOf(item(1)), code = 1), MockResponse().setBody("<html>"), null)) {
            if (bad == null) server.shutdown() else answer = { bad }
            var outcome = ""
            FindRepository().getFindList(1, 10, { outcome = "rows" }, { outcome = "empty" }, { outcome = "error" })
            waitFor { outcome != "" }
            assertEquals("error", outcome)
        }
    }

    @Test
    fun tappingTheSearchBarOpensTheSearchPluginAndTracksTheClick() {
        val fragment = open()

        fragment.binding.txtSearch.performClick()

        assertEquals(SearchActivity::class.java.name, shadowOf(fragment.requireActivity()).nextStartedActivity.component!!.className)
        val click = events().single { it.first == "click_home_content" }.second
        assertEquals("搜索", JSONArray(click.getString("contents")).getJSONObject(0).getString("content"))
    }

    @Test
    fun onShowReportsEachVisibleRowOnceAndScrollingReportsTheRowsComingIntoView() {
        answer = tenRowsOfTwoPages(page(2, 2, emptyList()))
        val fragment = open()
        val list = fragment.binding.recyclerView
        ShadowLog.clear()

        fragment.onShow(null)
        shadowOf(Looper.getMainLooper()).idle()
        val onScreen = (0 until list.childCount).map { firstText(list.getChildAt(it)) }
        assertEquals("enter_home_page", events().first().first)
        assertEquals(onScreen, shownContents())

        ShadowLog.clear()
        list.scrollBy(0, 300)
        val comingIntoView = shownContents()
        assertTrue(comingIntoView.isNotEmpty())
        assertTrue(comingIntoView.none { it in onScreen })
    }

    @Test
    fun theTextAndImageRowBindsItsBeanAndClearsOnNull() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val binding = RecommendTextAndImgItemBinding.inflate(activity.layoutInflater, null, false)
        val texts = binding.root as ViewGroup

        binding.setFindTextAndImgBean(FindTextAndImgBean(server.url("/cover/1.png").toString(), "about 1", "book 1", 101, 1, 3))
        binding.executePendingBindings()
        waitFor { binding.recommendImg.drawable != null }
        assertEquals("book 1", firstText(texts))
        assertEquals("about 1", ((texts.getChildAt(0) as ViewGroup).getChildAt(1) as TextView).text.toString())

        binding.setFindTextAndImgBean(null)
        binding.executePendingBindings()
        waitFor { binding.recommendImg.drawable == null }
        assertEquals("", firstText(texts))
    }
}
