/*
 * Handles remote keys while the timeline is focused. After the page is ready, up moves focus to
 * play/pause and Enter or center commits the scrub time. Left or right start seeking through
 * startSeeking, with the shared seekDir and seekJob. Key-up of either arrow calls stopSeeking.
 * Handled events return true; anything else returns false so it passes on.
 */
package com.pririren.movieapp

import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.view.KeyEvent as AndroidKeyEvent

internal class TimelineKeyHandler(
    private val scope: CoroutineScope,
    private val pageReady: MutableState<Boolean>,
    private val isControlsVisible: MutableState<Boolean>,
    private val seekDir: MutableIntState,
    private val seekJob: MutableState<Job?>,
    private val isScrubbing: MutableState<Boolean>,
    private val scrubTime: MutableFloatState,
    private val currentTime: MutableFloatState,
    private val duration: MutableFloatState,
    private val webViewRef: MutableState<WebView?>,
    private val playPauseRequester: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean {
        // Reads the raw platform event to get its action and key code.
        val e = it.nativeKeyEvent

        if (e.action == AndroidKeyEvent.ACTION_DOWN) {
            // Until the page is ready, a key press only reveals the controls
            if (!pageReady.value) {
                isControlsVisible.value = true
                return true
            }

            when (e.keyCode) {
                // Focus moves 60 ms later on the scope, and failures from requestFocus are
                // ignored; the up key is consumed either way.
                AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                    scope.launch {
                        delay(60)
                        try { playPauseRequester.requestFocus() } catch (_: Exception) {}
                    }
                    return true
                }

                // Clearing isScrubbing before committing keeps the focus listener from committing
                // again when focus leaves.
                AndroidKeyEvent.KEYCODE_ENTER, AndroidKeyEvent.KEYCODE_DPAD_CENTER -> {
                    isScrubbing.value = false
                    setVideoTime(duration, webViewRef, currentTime, scrubTime.floatValue)
                    return true
                }

                // Direction -1 seeks backward and +1 forward; both arrows pass the same scrub,
                // time and job state.
                AndroidKeyEvent.KEYCODE_DPAD_LEFT -> {
                    startSeeking(scope, seekDir, seekJob, isScrubbing, scrubTime, currentTime, duration, webViewRef, -1)
                    return true
                }

                AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                    startSeeking(scope, seekDir, seekJob, isScrubbing, scrubTime, currentTime, duration, webViewRef, +1)
                    return true
                }
            }
        }

        // Key-up is checked even before the page is ready, and releasing either arrow stops
        // seeking, whichever arrow started it.
        if (e.action == AndroidKeyEvent.ACTION_UP) {
            when (e.keyCode) {
                AndroidKeyEvent.KEYCODE_DPAD_LEFT, AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                    stopSeeking(seekJob, seekDir)
                    return true
                }
            }
        }

        // Other keys and actions, such as key-up of up or Enter, fall through unconsumed.
        return false
    }
}
