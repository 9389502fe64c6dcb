/*
 * Drives scrubbing from timeline focus. Gaining focus opens a scrub starting at the current
 * playback time. Losing focus commits the scrubbed time through setVideoTime along with the
 * duration, WebView and current-time state.
 */
package com.pririren.movieapp

import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class TimelineFocusListener(
    private val timelineFocused: MutableState<Boolean>,
    private val isScrubbing: MutableState<Boolean>,
    private val currentTime: MutableFloatState,
    private val scrubTime: MutableFloatState,
    private val duration: MutableFloatState,
    private val webViewRef: MutableState<WebView?>,
) : (FocusState) -> Unit {
    override fun invoke(st: FocusState) {
        timelineFocused.value = st.isFocused
        if (st.isFocused) {
            isScrubbing.value = true
            // Starting from the playback time means an untouched timeline commits the same time it
            // started at.
            scrubTime.floatValue = currentTime.floatValue
        } else {
            // Commits only while a scrub is open; Enter in the key handler clears the flag first,
            // so a later focus loss does not seek twice.
            if (isScrubbing.value) {
                isScrubbing.value = false
                setVideoTime(duration, webViewRef, currentTime, scrubTime.floatValue)
            }
        }
    }
}
