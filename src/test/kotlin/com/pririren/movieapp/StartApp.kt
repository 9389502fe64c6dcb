package com.pririren.movieapp

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of `mvn test`): MainActivity under Robolectric against the
 * stand-in server; prints the home screen's texts and saves it as target/home.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        /**
         * Reading url forces the lazy start, which sets the address system properties before the
         * rule launches the activity.
         */
        @BeforeClass @JvmStatic fun standIn() { StandIn.url }
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        rule.waitText("Nhà Bà Nữ")
        // Waiting for idle lets pending composition settle, so the texts read next match what gets
        // drawn.
        rule.waitForIdle()
        // An empty substring matches any node with text, and the unmerged tree keeps each child's
        // text separate instead of folded into a parent.
        val texts = rule.onAllNodesWithText("", substring = true, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        println("Home screen:\n" + texts.joinToString("\n"))
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Drawing happens on the UI thread, because the view hierarchy belongs to it.
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/home.png")
    }
}
