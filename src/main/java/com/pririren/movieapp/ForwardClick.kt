/*
 * Skips playback ten seconds forward. A script moves the page's first video element, and the
 * shared Compose time state is advanced the same amount right away.
 */
package com.pririren.movieapp

import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal class ForwardClick(
    private val pageReady: MutableState<Boolean>,
    private val webViewRef: MutableState<WebView?>,
    private val currentTime: MutableFloatState,
    private val duration: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        // Does nothing until the page reports ready, so neither the video nor the shown time moves
        // early.
        if (!pageReady.value) return

        runJs(
            webViewRef,
            "var v=document.querySelector('video'); if(v){ v.currentTime = Math.min((v.duration||1), (v.currentTime||0)+10); }"
        )

        // Clamps to duration so the shown time never passes the end: with duration 95 and time 90
        // the result is 95.
        currentTime.floatValue = (currentTime.floatValue + 10).coerceAtMost(duration.floatValue)
    }
}
