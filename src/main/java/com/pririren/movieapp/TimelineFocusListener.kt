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
    /**
     * Gaining focus starts scrubbing from the current time; losing focus while scrubbing commits
     * scrubTime to the video.
     */
    override fun invoke(st: FocusState) {
        setTimelineFocused(timelineFocused, st.isFocused)
        if (st.isFocused) {
            setIsScrubbing(isScrubbing, true)
            setScrubTime(scrubTime, readCurrentTime(currentTime))
        } else {
            // Only commits when scrubbing is still active, so a blur after ENTER already committed
            // does not seek again.
            if (readIsScrubbing(isScrubbing)) {
                setIsScrubbing(isScrubbing, false)
                setVideoTime(duration, webViewRef, currentTime, readScrubTime(scrubTime))
            }
        }
    }
}
