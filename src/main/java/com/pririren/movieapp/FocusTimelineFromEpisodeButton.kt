/*
 * Waits 80 ms, then requests focus on the timeline requester; an exception from requestFocus, for
 * example an unattached requester, is caught and dropped.
 */
package com.pririren.movieapp

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class FocusTimelineFromEpisodeButton(
    private val timelineRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(80)
        try {
            timelineRequester.requestFocus()
        } catch (_: Exception) { }
    }
}
