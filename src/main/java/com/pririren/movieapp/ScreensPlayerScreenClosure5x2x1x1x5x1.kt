package com.pririren.movieapp

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Focus listener that mirrors whether the play/pause control holds focus into playPauseFocused.
 */
internal class ScreensPlayerScreenClosure5x2x1x1x5x1(
    private val playPauseFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        setPlayPauseFocused(playPauseFocused, it.isFocused)
    }
}
