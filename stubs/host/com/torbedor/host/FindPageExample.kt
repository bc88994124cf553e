// The host's part of the start (run by start.sh, not by the tests): shows the find page with the server's
// stand-in's data, prints the rows on screen and the events sent, and saves a picture of the screen.
package com.torbedor.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import com.torbedor.host.FindPageHost.views
import com.torbedor.ui.rc.RCImageView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class FindPageExample {

    @Test
    fun run() {
        val fragment = FindPageHost.open()
        FindPageHost.waitFor { FindPageHost.loaded(fragment) }
        fragment.onShow(null)
        val list = fragment.binding.recyclerView
        FindPageHost.waitFor { views(list).filterIsInstance<RCImageView>().all { it.drawable != null } }

        println("Rows on screen (${fragment.adapter.itemCount} rows loaded):")
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            println("  ${list.getChildAdapterPosition(row) + 1}. ${views(row).filterIsInstance<TextView>().first().text}")
        }
        println("Events sent:")
        FindPageHost.events().forEach { (name, json) -> println("  $name $json") }

        val screen = fragment.requireActivity().window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val picture = File("target/find-page.png").absoluteFile
        picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to $picture")
    }
}
