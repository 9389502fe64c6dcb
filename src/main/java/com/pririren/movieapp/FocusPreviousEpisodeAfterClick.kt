/*
 * Waits 120 ms, then requests focus on the previous-episode requester, discarding any exception;
 * this is the longest wait among these focus actions.
 */
package com.pririren.movieapp

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class FocusPreviousEpisodeAfterClick(
    private val prevEpisodeRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(120)
        try {
            prevEpisodeRequester.requestFocus()
        } catch (_: Exception) { }
    }
}
