/*
 * Key handler for the top bar: a D-pad down press moves focus to the next-episode control and
 * consumes the event, while other keys and key-up events pass through unhandled.
 */
package com.pririren.movieapp

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TopBarKeyHandler(
    private val scope: CoroutineScope,
    private val nextEpisodeRequester: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return if (event.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN &&
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN
        ) {
            // The focus request runs in a launched coroutine, and any exception it throws is
            // ignored, so the key still counts as handled.
            scope.launch {
                try {
                    nextEpisodeRequester.requestFocus()
                } catch (_: Exception) {
                }
            }
            true
        } else {
            false
        }
    }
}
