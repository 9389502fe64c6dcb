/*
 * Waits 80 ms, then moves focus to the play/pause requester, silently discarding any exception
 * that requestFocus raises; the scope argument is not used.
 */
package com.pririren.movieapp

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FocusPlayPauseOnPageReady(
    private val playPauseRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(80)
        try {
            playPauseRequester.requestFocus()
        } catch (_: Exception) { }
    }
}
