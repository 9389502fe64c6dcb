/*
 * Waits 60 ms before requesting focus on the play/pause requester, and catches any exception, such
 * as the one requestFocus throws while the requester is unattached, so the coroutine completes.
 */
package com.pririren.movieapp

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class FocusPlayPauseFromPreviousEpisode(
    private val playPauseRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(60)
        try {
            playPauseRequester.requestFocus()
        } catch (_: Exception) {
            // tránh crash nếu focus fail
        }
    }
}
