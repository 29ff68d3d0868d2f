package com.lordera.sjsjh

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.lordera.sjsjh.ui.activity.StartActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): launches the launcher activity as a phone would, with the stand-in
 * server, presses nothing, prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowStart {
    @Test
    fun show() {
        // Touching idleUntil starts the server and sets ApiConfig.host before the activity makes
        // any request.
        idleUntil { true }
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Lets queued work and server answers land, so the agreement dialog is up before drawing.
        idleUntil { true }
        val screen = activity.window.decorView
        val width = 1080
        val height = 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(screen, canvas, width, height, View.MeasureSpec.EXACTLY)
        val shown = mutableListOf(screen)
        latestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            // Alpha 128 of 255 dims the screen by about half behind the dialog, as a phone shows
            // it.
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            // The dialog gets 90% of the width, 1080 * 9 / 10 = 972 px, and at most the full
            // height.
            draw(it, canvas, width * 9 / 10, height, View.MeasureSpec.AT_MOST)
            shown += it
        }
        shown.flatMap { texts(it) }.forEach(::println)
        // The target folder must already exist under the working directory, or opening the stream
        // throws.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to target/start.png")
    }

    /** Lays the view out w wide and h high (or at most h) and draws it centred on the canvas. */
    private fun draw(view: View, canvas: Canvas, w: Int, h: Int, heightMode: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, heightMode))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        canvas.save()
        // For the dialog this gives (1080 - 972) / 2 = 54 px on each side.
        canvas.translate((canvas.width - view.measuredWidth) / 2f, (canvas.height - view.measuredHeight) / 2f)
        view.draw(canvas)
        canvas.restore()
    }
}
