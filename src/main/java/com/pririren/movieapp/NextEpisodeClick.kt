/*
 * Handles the next-episode control. It hands the page action to clickNextEpisode with the shared
 * readiness, controls-visibility and WebView state, then moves focus back to the next-episode
 * control shortly afterwards.
 */
package com.pririren.movieapp

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class NextEpisodeClick(
    private val scope: CoroutineScope,
    private val pageReady: MutableState<Boolean>,
    private val isControlsVisible: MutableState<Boolean>,
    private val webViewRef: MutableState<WebView?>,
    private val nextEpisodeRequester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        clickNextEpisode(pageReady, isControlsVisible, webViewRef)

        scope.launch {
            // Focus is requested 120 ms later on the given scope, and any exception from
            // requestFocus is ignored so the click never throws.
            delay(120)
            try { nextEpisodeRequester.requestFocus() } catch (_: Exception) {}
        }
    }
}
