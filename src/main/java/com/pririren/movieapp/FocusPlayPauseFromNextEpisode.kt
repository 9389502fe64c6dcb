/*
 * Waits 60 ms, then asks the play/pause FocusRequester for focus and discards any exception; if
 * the coroutine is cancelled during the wait, no request is made.
 */
package com.pririren.movieapp

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class FocusPlayPauseFromNextEpisode(
    private val playPauseRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(60)
        try {
            playPauseRequester.requestFocus()
        } catch (_: Exception) { }
    }
}
