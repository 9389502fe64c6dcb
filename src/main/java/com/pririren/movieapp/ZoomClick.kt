/*
 * Toggles video zoom: flips the shared flag, sets the page video's CSS object-fit to cover or
 * contain, and shows a toast.
 */
package com.pririren.movieapp

import android.content.Context
import android.webkit.WebView
import android.widget.Toast
import androidx.compose.runtime.MutableState

class ZoomClick(
    private val context: Context,
    private val isZoomed: MutableState<Boolean>,
    private val webViewRef: MutableState<WebView?>
) : () -> Unit {
    override fun invoke() {
        val nextZoomed = !isZoomed.value
        isZoomed.value = nextZoomed
        val fit = if (nextZoomed) "cover" else "contain"
        // The fit is also saved on window even when no video exists; a null WebView skips the
        // script, yet the flag and toast still update.
        webViewRef.value?.evaluateJavascript(
            """
                                window.__TV_OBJECT_FIT__ = '$fit';
                                var v=document.querySelector('video'); 
                                if(v){ v.style.objectFit = '$fit'; }
                                """.trimIndent(),
            null
        )
        val msg = if (nextZoomed) "Chế độ: Zoom (Cắt cạnh)" else "Chế độ: Mặc định (Vừa màn hình)"
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
