/*
 * Waits 60 ms, then asks the stored requester for Compose focus; requestFocus throws when the
 * requester is not attached to a focusable, and the catch keeps that from failing the coroutine.
 */
package com.pririren.movieapp

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class FocusAspectRatioButton(
    private val aspectRatioRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(60)
        try {
            aspectRatioRequester.requestFocus()
        } catch (_: Exception) {
            // tránh crash khi focus fail
        }
    }
}
