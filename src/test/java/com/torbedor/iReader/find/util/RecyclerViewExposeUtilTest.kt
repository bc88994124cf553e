package com.torbedor.iReader.find.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.torbedor.iReader.find.util.RecyclerViewExposeUtil.IsViewShowOver50
import com.torbedor.iReader.find.util.RecyclerViewExposeUtil.markViewAlreadyExpose
import com.torbedor.iReader.find.util.RecyclerViewExposeUtil.markViewNeedExpose
import com.torbedor.iReader.find.util.RecyclerViewExposeUtil.needExpose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RecyclerViewExposeUtilTest {

    @Test
    fun oneLevelStateIsArmedByMarkingAndReArmedOnlyByResume() {
        markViewAlreadyExpose(9001)
        assertFalse(needExpose(9001))
        markViewNeedExpose(9001)
        assertTrue(needExpose(9001))
        markViewAlreadyExpose(9001)
        markViewNeedExpose(9001)
        assertFalse(needExpose(9001))
        RecyclerViewExposeUtil.resumeStateWithPosition(9001)
        RecyclerViewExposeUtil.resumeStateWithPosition(9002)
        assertTrue(needExpose(9001))
        assertFalse(needExpose(9002))
        markViewAlreadyExpose(9001)
        RecyclerViewExposeUtil.resumeState()
        assertTrue(needExpose(9001))
    }

    @Test
    fun twoAndThreeLevelStateIsKeptPerParent() {
        markViewNeedExpose(900, 1)
        markViewNeedExpose(900, 2)
        markViewAlreadyExpose(900, 1)
        assertFalse(needExpose(900, 1))
        assertTrue(needExpose(900, 2))
        RecyclerViewExposeUtil.resumeStateWithParent(901)
        assertFalse(needExpose(900, 1))
        RecyclerViewExposeUtil.resumeStateWithParent(900)
        assertTrue(needExpose(900, 1))
        markViewAlreadyExpose(900, 1)
        RecyclerViewExposeUtil.resumeStateWithParent()
        assertTrue(needExpose(900, 1))

        markViewNeedExpose(90, 1, 1)
        markViewNeedExpose(90, 2, 1)
        markViewAlreadyExpose(90, 1, 1)
        markViewAlreadyExpose(90, 2, 1)
        assertFalse(needExpose(90, 1, 1))
        assertFalse(needExpose(91, 1, 1))
        RecyclerViewExposeUtil.resumeStateWithParentThreeLevel(90, 1)
        assertTrue(needExpose(90, 1, 1))
        assertFalse(needExpose(90, 2, 1))
        RecyclerViewExposeUtil.resumeStateWithParentThreeLevel()
        assertTrue(needExpose(90, 2, 1))
    }

    @Test
    fun aViewCountsAsShownOnlyWhenMoreThanHalfOfItIsOnScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val frame = FrameLayout(activity)
        activity.setContentView(frame, ViewGroup.LayoutParams(100, 100))
        val views = listOf(40, 50).map { top ->
            View(activity).also { frame.addView(it, FrameLayout.LayoutParams(100, 100).apply { topMargin = top }) }
        }
        ShadowLooper.idleMainLooper()

        assertTrue(IsViewShowOver50(views[0]))
        assertFalse(IsViewShowOver50(views[1]))
        views[0].visibility = View.INVISIBLE
        assertFalse(IsViewShowOver50(views[0]))
    }

    @Test
    fun visibleRowsAreReportedForLinearGridAndStaggeredLayouts() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        for ((manager, expected) in listOf(
            LinearLayoutManager(activity) to (0..3).toList(),
            GridLayoutManager(activity, 2) to (0..7).toList(),
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) to (0..7).toList())) {
            val seen = mutableListOf<Int>()
            val list = RecyclerView(activity)
            list.layoutManager = manager
            list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 20
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = ViewGroup.LayoutParams(-1, 100) }),
                        RecyclerViewExposeUtil.ExposeHolder {
                        override fun onHolderVisible() {
                            seen += bindingAdapterPosition
                        }
                    }
            }
            activity.setContentView(list, ViewGroup.LayoutParams(200, 350))
            ShadowLooper.idleMainLooper()

            RecyclerViewExposeUtil().apply { setRecyclerViewExposeListener(list) }.handleCurrentVisibleItems(true)

            assertEquals(expected, seen.sorted())
        }
    }
}
