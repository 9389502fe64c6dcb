/*
 * Waits 50 ms, then requests focus on the play/pause requester; nothing is caught here, so any
 * exception from requestFocus reaches the coroutine that runs this action.
 */
package com.pririren.movieapp

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class FocusPlayPauseAfterTimelineEnter(
    private val playPauseRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50)
        playPauseRequester.requestFocus()
    }
}
