/*
 * Checks the router's route kinds through one shared instance: activity paths started by
 * build(...).navigation(activity), fragment paths that give a fresh instance per getFragment,
 * provider paths resolved by getProvider or navigation(type, path), and plug-in paths whose route
 * table class is loaded on first use through the loader given to initPlugin. Route tables such as
 * TorbedorRouterMapping_testplugin register through Router.getInstance(), so their routes reach
 * the same router this test holds.
 */
package com.torbedor.router.api

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import com.torbedor.host.FindPageHost
import com.torbedor.iReader.find.fragment.FindFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    class PageActivity : Activity()
    class PageFragment : Fragment()
    interface Service : IProvider
    class ServiceImpl : Service
    /**
     * Abstract, so its provider can never be created; it backs the lookup that must fail.
     */
    abstract class UncreatableService : Service

    private val router = Router.getInstance()

    /**
     * Delegates to the test's own loader and records a name only after the load succeeds, so an
     * empty list means nothing went through it.
     */
    private fun recordingLoader(loaded: MutableList<String>) = object : ClassLoader(javaClass.classLoader) {
        override fun loadClass(name: String): Class<*> = super.loadClass(name).also { loaded += name }
    }

    @Test
    fun anActivityRouteStartsItsActivityAndAnUnknownPathNone() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        router.add("/main/page", PageActivity::class.java)
        router.add(mapOf("/main/mapped" to PageActivity::class.java))

        router.build("/main/page").navigation(activity)
        router.build("/main/mapped").navigation(activity)
        var lost: Uri? = null
        router.build("/main/none") { lost = it }.navigation(activity)

        // nextStartedActivity returns and removes started intents oldest first, so the two routed
        // starts come out in order and the unknown path adds none.
        assertEquals(PageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(PageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("/main/none", lost.toString())
    }

    @Test
    fun aFragmentRouteGivesANewInstanceEachCall() {
        router.addFragment("/main/fragment", PageFragment::class.java)

        val first = router.getFragment("/main/fragment")

        assertTrue(first is PageFragment)
        assertNotSame(first, router.getFragment("/main/fragment"))
    }

    @Test
    fun providersAndNavigationToAService() {
        router.init(RuntimeEnvironment.getApplication())
        router.addProvider("/main/service", ServiceImpl::class.java)
        router.addPath(Service::class.java.name, "/main/service")
        router.addProvider("/main/uncreatable", UncreatableService::class.java)
        router.addPath(UncreatableService::class.java.name, "/main/uncreatable")

        assertTrue(router.getProvider("/main/service") is ServiceImpl)
        assertTrue(router.navigation(Service::class.java, "/main/service") is ServiceImpl)
        assertThrows(NoRouteFoundException::class.java) { router.navigation(Runnable::class.java, "/main/none") }
        // Service has a provider, but /main/elsewhere was never registered, so this lookup is
        // expected to fail too.
        assertThrows(NoRouteFoundException::class.java) { router.navigation(Service::class.java, "/main/elsewhere") }
        // The route exists but the abstract class cannot be created, and that failure is expected
        // to surface as NoRouteFoundException.
        assertThrows(NoRouteFoundException::class.java) { router.navigation(UncreatableService::class.java, "/main/uncreatable") }

        var result: Any? = "not run"
        // Off the main thread the same miss is expected to return null, with the exception raised
        // only once the main looper runs.
        thread { result = router.navigation(Runnable::class.java, "/main/none") }.join()
        assertNull(result)
        assertThrows(NoRouteFoundException::class.java) { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun aPluginPathLoadsThePluginsRouteTableThroughItsClassLoader() {
        val loaded = mutableListOf<String>()
        router.initPlugin(recordingLoader(loaded), null)

        assertTrue(router.getFragment("/plugin/testplugin/page") is PageFragment)
        assertEquals(listOf("com.torbedor.router.stub.TorbedorRouterMapping_testplugin"), loaded)
    }

    @Test
    fun aPluginWhoseRouteTableIsNotLoadedYetIsInitialisedThroughTheCallbackFirst() {
        val steps = mutableListOf<String>()
        // Fails while steps is empty, so only the first load fails; the callback then adds a step,
        // and the retried load succeeds and is recorded.
        val loader = object : ClassLoader(javaClass.classLoader) {
            override fun loadClass(name: String): Class<*> =
                if (steps.isEmpty()) throw ClassNotFoundException(name) else super.loadClass(name).also { steps += name }
        }
        router.initPlugin(loader) { steps += "init $it" }

        // The second path segment names the plug-in: testplugin goes to the callback and into
        // TorbedorRouterMapping_testplugin; that table adds no /other route, so only the order of
        // steps is checked.
        router.getFragment("/plugin/testplugin/other")

        assertEquals(listOf("init testplugin", "com.torbedor.router.stub.TorbedorRouterMapping_testplugin"), steps)
    }

    @Test
    fun initRegistersTheBuiltInRoutesAndKeepsTheFirstApplication() {
        val loaded = mutableListOf<String>()
        router.initPlugin(recordingLoader(loaded), null)

        router.init(RuntimeEnvironment.getApplication())
        val first = Router.getApplication()
        router.init(Application())

        assertNotNull(first)
        assertSame(first, Router.getApplication())
        // The find page is expected to resolve with the recording loader untouched, so its route
        // comes from init rather than from a loaded plug-in table.
        assertTrue(router.getFragment(FindPageHost.FIND_PATH) is FindFragment)
        assertTrue(loaded.isEmpty())
    }
}
