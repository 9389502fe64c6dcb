package com.pririren.movieapp

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Focus listener that mirrors whether the previous-episode control holds focus into
 * prevEpisodeFocused.
 */
internal class ScreensPlayerScreenClosure5x2x1x1x3x1(
    private val prevEpisodeFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        setPrevEpisodeFocused(prevEpisodeFocused, it.isFocused)
    }
}
