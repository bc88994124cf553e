/*
 * Finds which RecyclerView items are on screen and calls onHolderVisible on their view holders,
 * and keeps static flags recording whether an item still needs to be reported as exposed.
 * setRecyclerViewExposeListener attaches an ExposeScrollListener, which calls
 * handleCurrentVisibleItems on scroll. That method works out the first and last visible adapter
 * positions for the layout manager in use and checks each item view's on-screen rectangle. The
 * flag maps come in three depths (position; parent and position; grandparent, parent and
 * position): markViewNeedExpose registers a key with 0, markViewAlreadyExpose sets 1, needExpose
 * tests for 0, and the resume methods set registered keys back to 0.
 */
package com.torbedor.iReader.find.util;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: RecyclerView的Item曝光处理，采监听滑动方式
 */

public final class RecyclerViewExposeUtil {

    /**
     * The callback fires on every scroll callback while the holder stays visible, so a holder that
     * must report once has to guard itself, for example with needExpose followed by
     * markViewAlreadyExpose.
     */
    public interface ExposeHolder {
        void onHolderVisible();
    }

    private RecyclerView recyclerView;
    /**
     * Scratch rectangle that first holds the RecyclerView's global visible area for the
     * early-return check, then is reset and refilled for each item.
     */
    private final Rect visibleRect = new Rect();
    private final Rect itemRect = new Rect();
    /**
     * When false, the visible range is still computed but no holder callback fires.
     */
    private boolean exposeEnabled = true;// 曝光处理开关，默认开启
    private boolean pendingExpose = false;
    private float minHeightRatio = 0.5f;
    private float minWidthRatio = 0.5f;

    private static Rect tempRect = new Rect();
    /**
     * Adapter position to flag, where 0 means still to expose and 1 means already exposed; an
     * absent position counts as not needing exposure. Static, so all instances share it.
     */
    private static HashMap<Integer, Integer> stateByPosition = new HashMap<>();// 没有父布局的样式
    /**
     * Parent id, then position, then the same 0/1 flag.
     */
    private static HashMap<Integer, Map<Integer, Integer>> stateByParent = new HashMap<>();// 父和子的几行样式
    /**
     * Grandparent id, then parent id, then position, then the 0/1 flag.
     */
    private static HashMap<Integer, Map<Integer, Map<Integer, Integer>>> stateByGrandparent = new HashMap<>();// 父和子的几行样式

    /**
     * The listener is added only when the view is visible and already has an adapter; otherwise
     * the view is stored but no scroll callbacks arrive, though handleCurrentVisibleItems can
     * still be called directly. Each call adds another listener, so two calls make every scroll
     * run two checks.
     */
    public final void setRecyclerViewExposeListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE && recyclerView.getAdapter() != null) {
            recyclerView.addOnScrollListener(new ExposeScrollListener(this));
        }
    }

    public final void handleCurrentVisibleItems() {
        this.handleCurrentVisibleItems(false);
    }

    /**
     * Passing true skips the isShown checks on the RecyclerView and on each item, so items can be
     * processed while an ancestor is hidden; the views must still be VISIBLE and have a non-empty
     * on-screen area.
     */
    public final void handleCurrentVisibleItems(boolean canHandle) {

        // getGlobalVisibleRect returns false when the RecyclerView has no on-screen area, for
        // example when it is scrolled off or has zero size, and then nothing is checked.
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE
                || (!recyclerView.isShown() && !canHandle)
                || !recyclerView.getGlobalVisibleRect(visibleRect)) {
            return;
        }

        try {

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int[] visibleRange = null;

            // GridLayoutManager is a subclass of LinearLayoutManager, so the next branch would
            // also match it.
            if (layoutManager instanceof GridLayoutManager) {
                visibleRange = new int[]{
                        ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition(),
                        ((GridLayoutManager) layoutManager).findLastVisibleItemPosition()
                };
            } else if (layoutManager instanceof LinearLayoutManager) {
                visibleRange = new int[]{
                        ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition(),
                        ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()
                };
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Staggered grids report one first and last position per span. The smallest first
                // and largest last give one range covering all spans, e.g. firsts {4, 2, 3} and
                // lasts {9, 11, 10} give 2..11.
                int[] firstVisibles = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                int[] lastVisibles = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstVisibles);
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastVisibles);
                int first = firstVisibles[0];
                int last = lastVisibles[0];

                for (int i = 1; i < firstVisibles.length; i++) {
                    if (first > firstVisibles[i]) {
                        first = firstVisibles[i];
                    }
                }
                for (int j = 1; j < lastVisibles.length; j++) {
                    if (last < lastVisibles[j]) {
                        last = lastVisibles[j];
                    }
                }
                visibleRange = new int[]{first, last};
            }

            // With any other layout manager the range stays null and nothing happens. With no
            // visible items both ends are -1, so the loop runs once at -1, where no view is found.
            if (visibleRange != null && visibleRange.length >= 2) {
                for (int index = visibleRange[0]; index <= visibleRange[1]; index++) {
                    View itemView = layoutManager.findViewByPosition(index);

                    // Reset so a false return from getGlobalVisibleRect cannot leave the previous
                    // item's bounds behind.
                    visibleRect.set(0, 0, 0, 0); //每次并之前，重置visibleRect
                    itemRect.set(0, 0, 0, 0);

                    // An item counts as exposed when any part of it more than 1 pixel tall and
                    // wide is on screen; there is no half-visible threshold here. visibleRect and
                    // itemRect receive the same global rectangle.
                    if (itemView != null && itemView.getVisibility() == View.VISIBLE
                            && (itemView.isShown() || canHandle)
                            && itemView.getGlobalVisibleRect(visibleRect)// 判断Item的view是否显示在屏幕内
                            && exposeEnabled
                            && itemView.getGlobalVisibleRect(itemRect)
                            && itemRect.height() > 1
                            && itemRect.width() > 1
                            && (recyclerView.getChildViewHolder(itemView) instanceof ExposeHolder)) {
                        ((ExposeHolder) recyclerView.getChildViewHolder(itemView)).onHolderVisible();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast, ends the whole pass and is only logged, so the
            // remaining items are not checked until the next scroll.
            Log.e("RecyclerViewExposeUtil", "ExposeRecyclerViewUtil   " + e.getMessage());
        }
    }

    /**
     * 重置本状态
     */
    public static void resumeState() {
        // Every registered position is set back to 0 so all of them report again; unregistered
        // positions stay absent.
        for (Map.Entry<Integer, Integer> entry : stateByPosition.entrySet()) {
            entry.setValue(0);// 0代表着需要曝光
        }
    }

    /**
     * 重置本状态
     */
    public static void resumeStateWithPosition(int position) {
        // Only an already registered position is reset; an unknown one is not added.
        if (stateByPosition.containsKey(position)) {
            stateByPosition.put(position, 0);// 0代表着需要曝光
        }
    }

    /**
     * 重置本状态
     */
    public static void resumeStateWithParent() {
        // Covers only the two-level map; the one- and three-level maps have their own reset
        // methods.
        for (Map.Entry<Integer, Map<Integer, Integer>> mapEntry : stateByParent.entrySet()) {
            Map<Integer, Integer> childStatus = mapEntry.getValue();
            for (Map.Entry<Integer, Integer> entry : childStatus.entrySet()) {
                entry.setValue(0);// 0代表着需要曝光
            }
        }
    }

    /**
     * 重置本状态
     */
    public static void resumeStateWithParentThreeLevel() {
        // Resets every position under every parent of every grandparent in the three-level map.
        for (Map.Entry<Integer, Map<Integer, Map<Integer, Integer>>> grandparentEntry : stateByGrandparent.entrySet()) {
            Map<Integer, Map<Integer, Integer>> parentMap = grandparentEntry.getValue();
            for (Map.Entry<Integer, Map<Integer, Integer>> mapEntry : parentMap.entrySet()) {
                Map<Integer, Integer> childStatus = mapEntry.getValue();
                for (Map.Entry<Integer, Integer> entry : childStatus.entrySet()) {
                    entry.setValue(0);// 0代表着需要曝光
                }
            }
        }
    }

    /**
     * 重置本状态
     */
    public static void resumeStateWithParent(int parentId) {
        // An unknown parent id changes nothing.
        if (stateByParent.containsKey(parentId)) {
            Map<Integer, Integer> childStatus = stateByParent.get(parentId);
            for (Map.Entry<Integer, Integer> entry : childStatus.entrySet()) {
                entry.setValue(0);// 0代表着需要曝光
            }
        }

    }

    /**
     * 重置本状态
     */
    public static void resumeStateWithParentThreeLevel(int grandparentId, int parentId) {
        // Both ids must already exist, otherwise nothing changes.
        if (stateByGrandparent.containsKey(grandparentId)) {
            Map<Integer, Map<Integer, Integer>> parentMap = stateByGrandparent.get(grandparentId);

            if (parentMap.containsKey(parentId)) {
                Map<Integer, Integer> childStatus = parentMap.get(parentId);
                for (Map.Entry<Integer, Integer> entry : childStatus.entrySet()) {
                    entry.setValue(0);// 0代表着需要曝光
                }
            }
        }
    }

    /**
     * 标记本状态
     */
    public static void markViewNeedExpose(int position) {
        // Registration never overwrites: a position already at 1 stays 1, so binding the view
        // again does not cause a second exposure until a resume method clears it.
        if (!stateByPosition.containsKey(position)) {
            stateByPosition.put(position, 0);// 0代表着需要曝光
        }
    }

    /**
     * 标记本状态
     */
    public static void markViewNeedExpose(int parentId, int position) {
        // A new parent gets its own child map; an existing child flag is left as it is.
        if (!stateByParent.containsKey(parentId)) {
            Map<Integer, Integer> childMap = new HashMap<>();
            childMap.put(position, 0);// 0代表着需要曝光
            stateByParent.put(parentId, childMap);
        } else {
            if (!stateByParent.get(parentId).containsKey(position)) {
                stateByParent.get(parentId).put(position, 0);// 0代表着需要曝光
            }
        }
    }

    /**
     * 标记本状态
     */
    public static void markViewNeedExpose(int grandparentId, int parentId, int position) {
        // Missing maps are created on demand, e.g. marking (1, 2, 3) on empty state builds {1: {2:
        // {3: 0}}}.
        if (!stateByGrandparent.containsKey(grandparentId)) {
            Map<Integer, Integer> childMap = new HashMap<>();
            childMap.put(position, 0);// 0代表着需要曝光

            Map<Integer, Map<Integer, Integer>> parentMap = new HashMap<>();
            parentMap.put(parentId, childMap);
            stateByGrandparent.put(grandparentId, parentMap);
        } else {
            if (!stateByGrandparent.get(grandparentId).containsKey(parentId)) {

                Map<Integer, Integer> childMap = new HashMap<>();
                childMap.put(position, 0);// 0代表着需要曝光
                stateByGrandparent.get(grandparentId).put(parentId, childMap);
            } else {
                if (!stateByGrandparent.get(grandparentId).get(parentId).containsKey(position)) {
                    stateByGrandparent.get(grandparentId).get(parentId).put(position, 0);// 0代表着需要曝光
                }
            }
        }
    }

    /**
     * 记录本状态
     */
    public static void markViewAlreadyExpose(int position) {
        // Unregistered keys are ignored, so markViewNeedExpose must come first or the exposed
        // state is never recorded.
        if (stateByPosition.containsKey(position)) {
            stateByPosition.put(position, 1);// 1代表着不再需要曝光
        }
    }

    /**
     * 记录本状态
     */
    public static void markViewAlreadyExpose(int parentId, int position) {
        // Same rule at two levels: both the parent and the position must already be registered.
        if (stateByParent.containsKey(parentId)) {
            if (stateByParent.get(parentId).containsKey(position)) {
                stateByParent.get(parentId).put(position, 1);// 1代表着不再需要曝光
            }

        }
    }

    /**
     * 记录本状态
     */
    public static void markViewAlreadyExpose(int grandparentId, int parentId, int position) {
        // Every key along the path must already exist, otherwise the call does nothing.
        if (stateByGrandparent.containsKey(grandparentId)) {

            if (stateByGrandparent.get(grandparentId).containsKey(parentId)) {

                if (stateByGrandparent.get(grandparentId).get(parentId).containsKey(position)) {
                    stateByGrandparent.get(grandparentId).get(parentId).put(position, 1);// 1代表着不再需要曝光
                }
            }
        }
    }

    /**
     * 判断本状态
     */
    public static boolean needExpose(int position) {
        // The containsKey check comes first so get is only unboxed for a registered key;
        // unregistered positions give false.
        return stateByPosition.containsKey(position) && stateByPosition.get(position) == 0;
    }

    /**
     * 判断本状态
     */
    public static boolean needExpose(int parentId, int position) {
        // Each level is checked before the next get, so a missing parent yields false rather than
        // an exception.
        return stateByParent.containsKey(parentId) && stateByParent.get(parentId).containsKey(position)
                && stateByParent.get(parentId).get(position) == 0;
    }

    /**
     * 判断本状态
     */
    public static boolean needExpose(int grandparentId, int parentId, int position) {
        // Same staged checks for three levels; any missing key yields false.
        return stateByGrandparent.containsKey(grandparentId)
                && stateByGrandparent.get(grandparentId).containsKey(parentId)
                && stateByGrandparent.get(grandparentId).get(parentId).containsKey(position)
                && stateByGrandparent.get(grandparentId).get(parentId).get(position) == 0;
    }

    /**
     * True only when more than half the measured height and more than half the measured width are
     * on screen, e.g. a 200 by 100 view with 120 by 60 visible passes, but 100 by 60 fails because
     * 100 is not above 100. A null, hidden or off-screen view gives false.
     */
    public static boolean IsViewShowOver50(View view) {
        tempRect.set(0, 0, 0, 0);
        if (view != null && view.getVisibility() == View.VISIBLE
                && view.isShown()
                && view.getGlobalVisibleRect(tempRect)) {
            return tempRect.height() > (view.getMeasuredHeight() * 0.5f) && tempRect.width() > (view.getMeasuredWidth() * 0.5f);
        }
        return false;
    }
}
