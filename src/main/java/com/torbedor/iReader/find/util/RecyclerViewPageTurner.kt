package com.torbedor.iReader.find.util

import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled to its last row, unless a page is loading or
 * the last page is already shown.
 */
class RecyclerViewPageTurner(
    recyclerView: RecyclerView,
    private val checkLoading: () -> Boolean,
    private val nextPage: () -> Unit,
    private val checkLast: () -> Boolean
) : RecyclerView.OnScrollListener() {

    init {
        recyclerView.addOnScrollListener(this)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val count = recyclerView.adapter?.itemCount ?: 0
        if (count > 0 && !recyclerView.canScrollVertically(1) && !checkLoading() && !checkLast()) {
            nextPage()
        }
    }
}
