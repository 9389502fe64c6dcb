/*
 * Mirrors the play/pause control's focus into shared state: true while focused, false otherwise.
 */
package com.pririren.movieapp

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class PlayPauseFocusListener(
    private val playPauseFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        playPauseFocused.value = it.isFocused
    }
}
