/*
 * Waits 120 ms, then asks the previous-episode FocusRequester for focus and discards any
 * exception; if the coroutine is cancelled during the wait, no request is made.
 */
package com.pririren.movieapp

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FocusPreviousEpisodeFromPlayPause(
    private val prevEpisodeRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(120)
        try {
            prevEpisodeRequester.requestFocus()
        } catch (_: Exception) { }
    }
}
