/*
 * Forwards RecyclerView scroll events to a RecyclerViewExposeUtil so it re-checks which items are
 * on screen, both on scroll state changes and on every scroll offset.
 */
package com.torbedor.iReader.find.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 监听RecyclerView的滚动
 */

final class ExposeScrollListener extends RecyclerView.OnScrollListener {

    private RecyclerViewExposeUtil exposeUtil;

    ExposeScrollListener(RecyclerViewExposeUtil exposeUtil) {
        this.exposeUtil = exposeUtil;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Idle, dragging and settling all trigger a check, so items are re-examined when a drag
        // starts, during a fling and when scrolling stops; other states are ignored.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:{
                exposeUtil.handleCurrentVisibleItems();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        exposeUtil.handleCurrentVisibleItems();
    }

}
