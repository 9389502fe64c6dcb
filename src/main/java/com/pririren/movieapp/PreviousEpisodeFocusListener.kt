/*
 * Mirrors the previous-episode control's focus into shared state: true while focused, false
 * otherwise.
 */
package com.pririren.movieapp

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class PreviousEpisodeFocusListener(
    private val prevEpisodeFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        prevEpisodeFocused.value = it.isFocused
    }
}
