// Stand-in for the host app's part: it inits the router, gets the find page through its plug-in route,
// shows it in an activity (run by Robolectric), and reads what the analytics stand-in logged.
package com.torbedor.host

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.torbedor.iReader.find.fragment.FindFragment
import com.torbedor.router.api.Router
import com.torbedor.utils.event.SensorEventUtil
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

object FindPageHost {
    const val FIND_PATH = "/plugin/pluginwebdiff_find_shortstory/find"

    fun open(): FindFragment {
        Router.getInstance().init(RuntimeEnvironment.getApplication())
        Router.getInstance().initPlugin(FindPageHost::class.java.classLoader, null)
        val fragment = Router.getInstance().getFragment(FIND_PATH) as FindFragment
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Runs the main looper, its clock moving on, until done() holds; fails after 10 s. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** The page's load has ended: no request is running and the refresh header is closed. */
    fun loaded(fragment: FindFragment) = !fragment.isLoading && !fragment.firstRef && !fragment.isRef &&
        fragment.binding.refreshLayout.state == RefreshState.None

    /** view and every view below it, depth first. */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The events the analytics stand-in logged, oldest first. */
    fun events(): List<Pair<String, JSONObject>> = ShadowLog.getLogsForTag(SensorEventUtil.TAG).map {
        val (name, json) = it.msg.split(" ", limit = 2)
        name to JSONObject(json)
    }
}
