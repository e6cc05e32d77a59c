/*
 * Launches Client from the launcher intent against the BackendRule servers, waits for the
 * WebView's first load, then keeps the main looper running until the time is up. Afterwards it
 * prints the tree of visible views with their id names and texts. It also saves a PNG of the
 * window, which native graphics mode lets Robolectric actually draw.
 */
package com.pelnotor.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.pelnotor.app.common.presentation.Client
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the app launched under Robolectric as the launcher does, against
 * the back-end stand-in, kept running for -Dstart.seconds; not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val client = Robolectric.buildActivity(Client::class.java, launch).setup().get()
        println("WebView loaded: " + awaitLoadedUrl(shadowOf(client.findViewById<WebView>(R.id.vvPelnoTor))))
        // start.seconds defaults to 5; with -Dstart.seconds=30 the loop runs for 30000 ms.
        val end = System.currentTimeMillis() + (System.getProperty("start.seconds") ?: "5").toLong() * 1000
        while (System.currentTimeMillis() < end) {
            // Idling every 50 ms lets posted work and timers run as they come due.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val decor = client.window.decorView
        println("Screen shows:")
        describe(decor, "  ")
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory, so the file goes into that directory's
        // target folder.
        val shot = File("target/start-screen.png").absoluteFile
        shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $shot")
    }

    private fun describe(view: View, indent: String) {
        // A view that is not visible is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // runCatching covers ids that have no resource entry name; such views print without an id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).forEach { describe(group.getChildAt(it), "$indent  ") } }
    }
}
