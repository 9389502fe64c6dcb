/*
 * Does nothing until pageReady is true, then uses runJs to seek the page's first video back and
 * lowers the shared currentTime state by the same amount.
 */
package com.pririren.movieapp

import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

// Rewinds the video by 10 seconds once the page is ready.
internal class RewindClick(
    private val pageReady: MutableState<Boolean>,
    private val webViewRef: MutableState<WebView?>,
    private val currentTime: MutableFloatState
) : () -> Unit {
    override fun invoke() {
        if (!pageReady.value) {
            return
        }
        runJs(
            webViewRef,
            "var v=document.querySelector('video'); if(v){ v.currentTime = Math.max(0, (v.currentTime||0)-10); }"
        )
        // The local value uses the same clamp at zero as the script; for example, 4.5 s becomes 0,
        // not -5.5.
        currentTime.floatValue = (currentTime.floatValue - 10).coerceAtLeast(0f)
    }
}
