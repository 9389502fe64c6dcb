/*
 * Mirrors the next-episode control's focus into shared state: true while it is focused, false
 * otherwise.
 */
package com.pririren.movieapp

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class NextEpisodeFocusListener(
    private val nextEpisodeFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        nextEpisodeFocused.value = it.isFocused
    }
}
