package com.pririren.movieapp

import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Helpers the player closures call: page scripts, seeking and the page's episode buttons.
internal fun runJs(webViewRef: MutableState<WebView?>, js: String) { webViewRef.value?.evaluateJavascript(js, null) }

// Seeks the page's video and the local time to t, kept within 0..duration.
internal fun setVideoTime(duration: MutableFloatState, webViewRef: MutableState<WebView?>, currentTime: MutableFloatState, t: Float) {
    // With duration 120, t = -3 gives 0 and t = 130 gives 120.
    val c = t.coerceIn(0f, duration.floatValue)
    // c is a Kotlin Float, so it goes into the script as a decimal such as 42.0.
    runJs(webViewRef, "document.querySelector('video').currentTime = $c")
    currentTime.floatValue = c
}

// Moves scrubTime 5 s per 200 ms while the key is held; key repeats keep the running job.
internal fun startSeeking(scope: CoroutineScope, seekDir: MutableIntState, seekJob: MutableState<Job?>, isScrubbing: MutableState<Boolean>, scrubTime: MutableFloatState, currentTime: MutableFloatState, duration: MutableFloatState, webViewRef: MutableState<WebView?>, dir: Int) {
    if (seekDir.intValue == dir && seekJob.value?.isActive == true) return
    // Switching direction cancels the old job before the new one starts.
    stopSeeking(seekJob, seekDir)
    // scrubTime starts from the playback position only when a scrub begins; a direction change
    // mid-scrub continues from the current scrub point.
    if (!isScrubbing.value) scrubTime.floatValue = currentTime.floatValue
    isScrubbing.value = true
    seekDir.intValue = dir
    seekJob.value = scope.launch {
        // Loops until stopSeeking cancels the job; delay is its cancellation point.
        while (true) {
            // The first step is immediate: scrubbing back from 30 gives 25 at once, then 20 after
            // 200 ms. Only scrubTime moves here; currentTime and the page are left alone.
            scrubTime.floatValue = (scrubTime.floatValue + 5f * dir).coerceIn(0f, duration.floatValue)
            delay(200)
        }
    }
}

internal fun stopSeeking(seekJob: MutableState<Job?>, seekDir: MutableIntState) {
    seekJob.value?.cancel()
    seekJob.value = null
    // Zero means no direction, so the next startSeeking in either direction starts a new job.
    // isScrubbing is left as it is.
    seekDir.intValue = 0
}

internal fun clickPreviousEpisode(pageReady: MutableState<Boolean>, isControlsVisible: MutableState<Boolean>, webViewRef: MutableState<WebView?>) =
    clickEpisode(pageReady.value, isControlsVisible, webViewRef, "prev")

internal fun clickNextEpisode(pageReady: MutableState<Boolean>, isControlsVisible: MutableState<Boolean>, webViewRef: MutableState<WebView?>) =
    clickEpisode(pageReady.value, isControlsVisible, webViewRef, "next")

// Clicks the page's own prev/next episode control, once the page is ready.
private fun clickEpisode(ready: Boolean, visible: MutableState<Boolean>, web: MutableState<WebView?>, w: String) {
    // Before the page is ready, the click is dropped and the controls are not shown.
    if (!ready) return
    visible.value = true
    // For "next" the selector is '.next-episode,.btn-next,.episode-next,a[rel=next]', and only the
    // first element that matches is clicked.
    runJs(web, "var b=document.querySelector('.$w-episode,.btn-$w,.episode-$w,a[rel=$w]'); if(b) b.click();")
}
