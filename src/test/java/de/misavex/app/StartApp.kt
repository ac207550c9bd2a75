/*
 * Builds the app's launcher activity in Robolectric with native graphics, prints the texts its
 * visible views show (or their hints in brackets), and draws the whole window into
 * target/screen.png.
 */
package de.misavex.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the README's start command (`mvn test -Dtest=StartApp`). Starts the launcher activity
 * as the app runs here, prints the texts that its screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The activity is taken from the manifest's launch intent; !! fails if the package
        // declares none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        // visible() attaches the window, which drawing the decor view needs.
        val activity = Robolectric.buildActivity(cls, launch).setup().visible().get()
        val root = activity.window.decorView
        println("== ${cls.simpleName}")
        printTexts(root)
        // The view tree is measured exactly at 1080 by 1920, so the layout fills the bitmap
        // created below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                     View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        // A view that is not visible is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        // An empty TextView falls back to printing its hint in brackets.
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        else if (view is TextView && !view.hint.isNullOrBlank()) println("[${view.hint}]")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
