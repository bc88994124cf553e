/*
 * Shows a paged recommendation list with pull-to-refresh, page loading driven by scrolling, and
 * placeholders for empty or failed results. onViewCreated sets up the views, makes sure a visitor
 * id exists by registering through ZYLoginUtil when it is empty, and then calls requestData.
 * requestData asks FindRepository for `page` and sends the result to showDataView, showEmptyView
 * or showNetWorkErrorView; each of these clears isLoading and then runs the caller's finish. The
 * callbacks share mutable state: page, currentPage and totalPage, plus the flags isRef, firstRef,
 * noMoreData and noMoreDataShown.
 */
package com.torbedor.iReader.find.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbedor.base.FragmentBase
import com.torbedor.base.OnLifeChangeListener
import com.torbedor.iReader.find.adapter.RecommendAdapter
import com.torbedor.iReader.find.bean.NoMoreDataBean
import com.torbedor.iReader.find.respository.FindRepository
import com.torbedor.iReader.find.util.Contents
import com.torbedor.iReader.find.util.FindEvents
import com.torbedor.iReader.find.util.RecyclerViewExposeUtil
import com.torbedor.iReader.find.util.RecyclerViewPageTurner
import com.torbedor.iReader.find_cartoon.R
import com.torbedor.iReader.find_cartoon.databinding.FragmentFindBinding
import com.torbedor.iReader.mine.util.GifRefreshHeader
import com.torbedor.login.open.ZYLoginUtil
import com.torbedor.router.api.Router
import com.torbedor.utils.Util

class FindFragment : FragmentBase(), OnLifeChangeListener {

    /**
     * binding is assigned here, and onViewCreated and every later method read it through the
     * lateinit property.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = FragmentFindBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    lateinit var binding: FragmentFindBinding
    var adapter = RecommendAdapter()
    private val findRepository = FindRepository()
    private var visitorCallback: ZYLoginUtil.VisitorCallback? = null
    /**
     * Set by requestData and cleared by the three show*View outcomes; the page turner reads it
     * through checkLoading.
     */
    var isLoading = false
    /**
     * Number of the next page requested: the page turner raises it by one, a failed later page
     * lowers it again, and resetPageInfo sets it to 1.
     */
    var page = 1
    private var noMoreData = false
    private var noMoreDataShown = false
    private var totalPage = -1
    private var currentPage = -1
    private var pageSize = 10
    var firstRef = false
    /**
     * Marks a pull-to-refresh request: on success the list is replaced rather than appended to,
     * and on failure listedPageInfo is restored.
     */
    var isRef = false
    // The page info of the rows listed when a pull-to-refresh starts, put back if it fails.
    private var listedPageInfo = Triple(1, -1, -1)

    private val recyclerViewExposeUtil: RecyclerViewExposeUtil = RecyclerViewExposeUtil()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarMargin()
        initRecyclerView()
        initRefView()
        initJumpToSearch()
        // Both paths end in requestData: directly when a visitor id exists, and otherwise after
        // registration reports success or error.
        if (TextUtils.isEmpty(ZYLoginUtil.getVisitorId())) {
            ZYLoginUtil.registerVisitor(object : ZYLoginUtil.VisitorListener {
                override fun onRegister() {
                    requestData(finish = {
                    })
                }

                override fun onError() {
                    // Clearing a pending firstRef lets the next pull-to-refresh request data
                    // instead of only closing the header. requestData sets it again for its own header.
                    if (firstRef) {
                        firstRef = !firstRef
                    }
                    requestData(finish = {
                    })
                }
            })
            // The listener is registered before tryToGetVisitorId is called, so the request starts
            // from the listener callback.
            ZYLoginUtil.tryToGetVisitorId()
        } else {
            requestData(finish = {
            })
        }

    }

    private fun initJumpToSearch() {
        binding.txtSearch.setOnClickListener {
            Router.getInstance().build("/plugin/pluginwebdiff_search_shortstory/search").navigation(activity);
            FindEvents.clickHomeContent(arrayListOf(Contents("搜索", null, null, "button")), null)

        }
    }

    private fun initRecyclerView() {
        val recyclerView = binding.recyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewExposeUtil.setRecyclerViewExposeListener(recyclerView)
        // The turner is given three lambdas: one reports isLoading, one moves page on by one and
        // requests it, and one is onLast.
        RecyclerViewPageTurner(
            recyclerView,
            checkLoading = { isLoading },
            nextPage = {
                page++
                requestData(finish = {
                })
            },
            checkLast = { onLast() })

    }

    /**
     * Sets noMoreData as a side effect for showNoMoreData. For example, a response with total_page
     * 3 and current_page 3 returns true and turns off load-more on the refresh layout; with
     * current_page 2 it returns false.
     */
    fun onLast(): Boolean {
        noMoreData = (currentPage == totalPage)
        if (noMoreData) {
            binding.refreshLayout.setEnableLoadMore(false)
        }
        return noMoreData
    }

    private fun initRefView() {

        binding.refreshLayout.setOnRefreshListener {
            // The refresh started by showFirstLoading only closes the header; the data is already being requested
            if (!firstRef) {
                isRef = true
                // After page 3 of 5 has been loaded, (3, 3, 5) is saved here before resetPageInfo
                // sets (1, 1, -1), so the error path can put the saved values back.
                listedPageInfo = Triple(page, currentPage, totalPage)
                resetPageInfo()
                // Same visitor-id gate as in onViewCreated. Each path closes the refresh header
                // through finish once the request ends.
                if (!TextUtils.isEmpty(ZYLoginUtil.getVisitorId())) {
                    requestData(finish = {
                        it.finishRefresh()
                    })
                } else {
                    ZYLoginUtil.registerVisitor(object : ZYLoginUtil.VisitorListener {
                        override fun onRegister() {
                            requestData(finish = {
                                it.finishRefresh()
                            })
                        }

                        override fun onError() {
                            requestData(finish = {
                                it.finishRefresh()
                            })
                            if (firstRef) {
                                firstRef = !firstRef
                            }
                        }
                    })
                    ZYLoginUtil.tryToGetVisitorId()
                }
            } else {
                // The header was opened by showFirstLoading's autoRefresh, so it is closed here
                // and firstRef is cleared instead of starting a second request.
                it.finishRefresh()
                firstRef = false

            }
        }

        binding.refreshLayout.setRefreshHeader(GifRefreshHeader(requireContext()))
        binding.refreshLayout.setHeaderHeight(60.0f)
    }

    fun requestData(finish: () -> Unit) {
        isLoading = true
        // A first-page load that is not a pull-to-refresh opens the header through
        // showFirstLoading. The listener then sees firstRef and only closes the header again.
        if (page == 1) {
            if (!isRef) {
                showFirstLoading()
            }
        }
        findRepository.getFindList(
            page, pageSize, success = {
                showDataView(success = {
                    setUpPageInfo(it.body.page_info.total_page, it.body.page_info.current_page)
                    if (isRef) {
                        // The list is emptied at once and the new rows are set on the current
                        // thread's looper 10 ms later. isRef stays true until that delayed block
                        // runs.
                        adapter.list = ArrayList()
                        Handler().postDelayed({
                            adapter.list = adapter.list + it.body.realList
                            onLast()
                            showNoMoreData()
                            isRef = false
                        }, 10)
                    } else {
                        // Later pages are appended to the rows already listed; showNoMoreData then
                        // adds the footer if onLast reports the last page.
                        adapter.list = adapter.list + it.body.realList
                        onLast()
                        showNoMoreData()
                    }
                }, finish = finish)
            }, showEmptyView =
            {
                showEmptyView(finish = finish)
            }, errorAction = {
                // A later page that fails is asked for again by the next scroll, and a failed
                // pull-to-refresh leaves its rows listed with their page info.
                if (isRef) {
                    isRef = false
                    page = listedPageInfo.first
                    currentPage = listedPageInfo.second
                    totalPage = listedPageInfo.third
                } else if (page > 1) {
                    page--
                }
                showNetWorkErrorView(finish = finish)
            })

    }

    /**
     * Argument order is total first, then current, which is the reverse of the response fields'
     * reading order at the call site.
     */
    fun setUpPageInfo(totalPage: Int, currentPage: Int) {
        this.totalPage = totalPage
        this.currentPage = currentPage
    }

    /**
     * Setting currentPage to 1 and totalPage to -1 keeps onLast false until a response brings real
     * page info. Clearing noMoreDataShown lets the footer be added again.
     */
    private fun resetPageInfo() {
        page = 1
        currentPage = 1
        totalPage = -1
        pageSize = 10
        noMoreDataShown = false
    }

    /**
     * success runs before isLoading is cleared, so a page-turner check during success still sees a
     * request in progress.
     */
    fun showDataView(success: () -> Unit, finish: () -> Unit) {
        success()
        isLoading = false
        showRecyclerView()
        finish()
    }

    fun showNoMoreData() {
        // noMoreDataShown makes sure the NoMoreDataBean footer is appended at most once per reset.
        if (noMoreData && !noMoreDataShown) {
            adapter.list = adapter.list + NoMoreDataBean()
            noMoreDataShown = true
        }
    }

    fun showNetWorkErrorView(finish: () -> Unit) {
        isLoading = false
        showNetWorkError()
        finish()

    }

    private fun showNetWorkError() {
        // The error placeholder replaces the list only when no rows are listed. With rows listed,
        // the failure only runs finish.
        if (adapter.list.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.relNoData.visibility = View.VISIBLE
            binding.txtNoData.text = "加载失败，点击重试"
            binding.imgNoData.setImageResource(R.mipmap.ic_network_error)
            // The retry tap is ignored when Util.inQuickClick reports a quick repeat. Otherwise it
            // resets the page info and reloads page 1 through the same visitor-id gate, closing
            // the refresh header in finish.
            binding.relNoData.setOnClickListener {
                if (Util.inQuickClick()) {
                    return@setOnClickListener
                }
                resetPageInfo()
                if (TextUtils.isEmpty(ZYLoginUtil.getVisitorId())) {
                    ZYLoginUtil.registerVisitor(object : ZYLoginUtil.VisitorListener {
                        override fun onRegister() {
                            requestData(finish = {
                                binding.refreshLayout.finishRefresh()
                            })
                        }

                        override fun onError() {
                            if (firstRef) {
                                firstRef = !firstRef
                            }
                            requestData(finish = {
                                binding.refreshLayout.finishRefresh()
                            })
                        }
                    })
                    ZYLoginUtil.tryToGetVisitorId()
                } else {
                    requestData(finish = {
                        binding.refreshLayout.finishRefresh()
                    })
                }
            }
        }
    }

    private fun showRecyclerView() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.relNoData.visibility = View.GONE
    }

    private fun showFirstLoading() {
        // firstRef must be set before autoRefresh, because the refresh listener checks it to tell
        // this header apart from a user pull.
        firstRef = true
        binding.refreshLayout.autoRefresh()
    }

    fun showEmptyView(finish: () -> Unit) {
        isLoading = false
        showEmptyMessage()
        finish()
    }

    private fun showEmptyMessage() {
        // As with the error view, the empty message is shown only when nothing is listed yet.
        if (adapter.list.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.relNoData.visibility = View.VISIBLE
            binding.imgNoData.setImageResource(R.mipmap.ic_no_data)
            binding.txtNoData.text = "暂无推荐数据"
            // An empty listener replaces the retry listener that showNetWorkError may have set, so
            // tapping the empty message does nothing.
            binding.relNoData.setOnClickListener { }
        }
    }

    /**
     * Runs finish right away when a visitor id exists; otherwise it runs finish after registration
     * reports success or error, and it clears a pending firstRef on error.
     */
    private fun requestVisitorId(finish: () -> Unit) {
        if (TextUtils.isEmpty(ZYLoginUtil.getVisitorId())) {
            ZYLoginUtil.registerVisitor(object : ZYLoginUtil.VisitorListener {
                override fun onRegister() {
                    finish()
                }

                override fun onError() {
                    finish()
                    if (firstRef) {
                        firstRef = !firstRef
                    }
                }
            })
            ZYLoginUtil.tryToGetVisitorId()
        } else {
            finish()
        }
    }

    private fun setStatusBarMargin() {
        // The cast requires linSearch to sit in a RelativeLayout. The top margin equals the status
        // bar height so the search bar starts below the status bar.
        val params = binding.linSearch.getLayoutParams() as RelativeLayout.LayoutParams
        params.topMargin = Util.getStatusBarHeight()
        binding.linSearch.setLayoutParams(params)
    }

    override fun onShow(bundle: Bundle?) {
        // onShow can arrive before onCreateView has set binding, so exposure reporting is skipped
        // until the views exist.
        if (::binding.isInitialized) {
            FindEvents.enterHomePage()
            // Posting to the RecyclerView defers the exposure check to the view's queue, after
            // pending layout work, so the items it finds visible match the shown screen.
            binding.recyclerView.post {
                RecyclerViewExposeUtil.resumeState()
                recyclerViewExposeUtil.handleCurrentVisibleItems(true)
            }
        }
    }

    override fun onHide(bundle: Bundle?) {
    }

    override fun onTabClick(isTabSelected: Boolean, bundle: Bundle?) {
    }
}
