/*
 * Handles the previous-episode control. It passes the shared readiness, controls-visibility and
 * WebView state to clickPreviousEpisode, then launches a coroutine that refocuses that control.
 */
package com.pririren.movieapp

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PreviousEpisodeClick(
    private val scope: CoroutineScope,
    private val pageReady: MutableState<Boolean>,
    private val isControlsVisible: MutableState<Boolean>,
    private val webViewRef: MutableState<WebView?>,
    private val prevEpisodeRequester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        clickPreviousEpisode(pageReady, isControlsVisible, webViewRef)

        // The focus step is a separate block object run on the given scope, so invoke returns at
        // once.
        scope.launch(block = FocusPreviousEpisodeAfterClick(prevEpisodeRequester))
    }
}
