/*
 * Checks the player screen at two levels: the full app opening an episode in each player type, and
 * the screen's handler objects built directly with hand-made states and a TestScope. The
 * TestScope's virtual clock lets held keys run for exact times without waiting. Robolectric
 * shadows record the URLs and scripts the WebView receives, which stand in for a real page.
 */
package com.pririren.movieapp

import android.content.pm.ActivityInfo
import android.webkit.WebView
import androidx.compose.runtime.*
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.media3.ui.PlayerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import android.view.KeyEvent as NativeKey

@RunWith(AndroidJUnit4::class)
class PlayerTest {
    companion object {
        /**
         * Touches StandIn before any test, so it is set up before the activity starts.
         */
        @BeforeClass @JvmStatic fun standIn() { StandIn.url }
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun openEpisode() {
        // Waits for the detail screen's player label, then scrolls the first scrollable to "Tập 1"
        // before clicking, since it may be off screen.
        rule.waitText("Trình phát", substring = true)
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Tập 1"))
        rule.onNodeWithText("Tập 1").performClick()
    }

    @Test fun episodePlaysInWebViewAndExoPlayer() {
        rule.waitText("Trò Chơi Con Mực")
        rule.onNodeWithText("Trò Chơi Con Mực").performClick()
        openEpisode()
        val page = StandIn.url + "embed/squid-game/tap-1"
        rule.waitUntil(15_000) { rule.view<WebView>()?.let { shadowOf(it).lastLoadedUrl } == page }
        val web = shadowOf(rule.view<WebView>()!!)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, rule.activity.requestedOrientation)
        // Once the page is ready the screen polls the video and shows what it reports.
        rule.runOnUiThread { web.webViewClient.onPageFinished(rule.view<WebView>(), page) }
        rule.waitUntil(5_000) { web.lastEvaluatedJavascript.contains("v.currentTime+'|'+v.duration") }
        // Answers the poll as the page would: 75 s of 300 s, not paused, which the screen must
        // show as "1:15 / 5:00".
        rule.runOnUiThread { web.lastEvaluatedJavascriptCallback.onReceiveValue("\"75|300|false\"") }
        rule.waitText("1:15 / 5:00")
        // Leaving restores the orientation and frees the page.
        rule.onNodeWithText("Quay lại").performClick()
        rule.waitText("Trình phát: WEBVIEW")
        // Back must restore the unspecified orientation and destroy the WebView.
        assertTrue(rule.activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && web.wasDestroyCalled())

        // Clicking the label switches to ExoPlayer before the same episode is opened again.
        rule.onNodeWithText("Trình phát: WEBVIEW").performClick()
        openEpisode()
        rule.waitUntil(15_000) { rule.view<PlayerView>() != null }
        val item = rule.runOnUiThread { rule.view<PlayerView>()!!.player!!.currentMediaItem!!.localConfiguration!!.uri.toString() }
        assertEquals(StandIn.url + "stream/squid-game/tap-1.m3u8", item)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test fun timelineScrubsWhileHeldAndCommitsClampedOnEnter() {
        // Virtual time: advanceTimeBy runs the seek loop for exactly the given milliseconds.
        val scope = TestScope()
        val web = mutableStateOf<WebView?>(WebView(rule.activity))
        val dir = mutableIntStateOf(0)
        val job = mutableStateOf<Job?>(null)
        val scrubbing = mutableStateOf(false)
        val scrub = mutableFloatStateOf(0f)
        val time = mutableFloatStateOf(50f)
        val duration = mutableFloatStateOf(100f)
        val keys = TimelineKeyHandler(
            scope, mutableStateOf(true), mutableStateOf(true), dir, job, scrubbing, scrub, time, duration, web, FocusRequester()
        )
        // The third value is an action, not a key code; press takes it as its action argument to
        // send a key release.
        val (left, right, up) = listOf(NativeKey.KEYCODE_DPAD_LEFT, NativeKey.KEYCODE_DPAD_RIGHT, NativeKey.ACTION_UP)
        fun press(code: Int, ms: Long = 0, action: Int = NativeKey.ACTION_DOWN) {
            keys(KeyEvent(NativeKey(action, code)))
            scope.advanceTimeBy(ms)
        }
        val js = { shadowOf(web.value).lastEvaluatedJavascript }
        // Held right moves 5 s per 200 ms from the current time; left restarts the other way and
        // its release stops the seek without touching the video. ENTER seeks the video there.
        press(right, 1000)
        val first = job.value!!
        assertTrue(scrubbing.value && scrub.floatValue == 75f)
        // Left cancels the right-hand job and steps back: two steps in 400 ms take 75 to 65.
        press(left, 400)
        press(left, 1000, up)
        // After release, 1000 ms more leave the scrub at 65, clear the direction and run no script
        // on the page.
        assertTrue(scrub.floatValue == 65f && first.isCancelled && dir.intValue == 0 && js() == null)
        press(NativeKey.KEYCODE_ENTER)
        // ENTER ends scrubbing, copies 65 into the current time and sets the video's currentTime
        // to 65.0.
        assertTrue(!scrubbing.value && time.floatValue == 65f && js().contains("currentTime = 65.0"))
        // Scrubbing and seeking stay within 0..duration.
        press(right, 3000)
        assertEquals(100f, scrub.floatValue)
        // Releases the key so the seek job stops instead of running on in the scope.
        press(right, 0, up)
    }

    @Test fun episodeButtonsWaitForThePage() {
        val web = mutableStateOf<WebView?>(WebView(rule.activity))
        val ready = mutableStateOf(false)
        val visible = mutableStateOf(false)
        val js = { shadowOf(web.value).lastEvaluatedJavascript }
        val scope = TestScope()
        // Handlers built with pageReady false, to check that clicks do nothing before the page
        // loads.
        val next = NextEpisodeClick(scope, ready, visible, web, FocusRequester())
        val prev = PreviousEpisodeClick(scope, ready, visible, web, FocusRequester())
        next()
        prev()
        // Before the page is ready, clicks neither show the controls nor send a script.
        assertTrue(!visible.value && js() == null)
        ready.value = true
        next()
        // Once ready, next shows the controls and runs a script that looks for the page's
        // next-episode link.
        assertTrue(visible.value && js().contains("a[rel=next]"))
        prev()
        assertTrue(js().contains("a[rel=prev]"))
    }
}
