/*
 * Waits 60 ms before requesting focus on the timeline requester; any exception thrown by the
 * request is caught so the launching coroutine does not fail.
 */
package com.pririren.movieapp

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class FocusTimelineFromPlayPause(
    private val timelineRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(60)
        try {
            timelineRequester.requestFocus()
        } catch (_: Exception) { }
    }
}
