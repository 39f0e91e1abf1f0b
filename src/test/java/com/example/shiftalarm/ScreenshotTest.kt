/*
 * Renders MainActivity with native graphics at a 411 by 891 dp xxhdpi screen, draws the whole
 * window into a bitmap and writes it as a PNG. It waits for the calendar grid and other-teams row
 * first so the image shows a filled month.
 */
package com.example.shiftalarm

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// The README's start command: launches MainActivity at phone size and writes a PNG of the screen.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ScreenshotTest : AppTest() {
    @Test
    fun launchWritesScreenshot() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // At least 35 grid items, five seven-day rows, plus one other-teams row before drawing.
        waitUntil("the month grid") { (activity.binding.calendarGrid.adapter?.itemCount ?: 0) >= 35 && activity.binding.otherTeamsContainer.childCount > 0 }
        settle()
        val root = activity.window.decorView
        // Sized from the laid-out decor view; at xxhdpi's factor of 3 that is about 1233 by 2673
        // pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the test's working directory; the parent folders are created if absent.
        val file = File("target/screenshots/main.png").absoluteFile
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
