/*
 * Toggles playback for the page's first video element and always shows the controls. The isPlaying
 * flag is flipped first, then the matching script runs. Both scripts record the choice in the
 * window flag __TV_USER_PAUSED__, false when playing and true when paused.
 */
package com.pririren.movieapp

import android.webkit.WebView
import androidx.compose.runtime.MutableState

internal class PlayPauseClick(
    private val isControlsVisible: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val webViewRef: MutableState<WebView?>,
) : () -> Unit {
    override fun invoke() {
        isControlsVisible.value = true

        val next = !isPlaying.value
        isPlaying.value = next

        // If play() is rejected, the script mutes the video and tries once more, dropping any
        // second failure.
        if (next) {
            runJs(
                webViewRef,
                """
(function(){
  window.__TV_USER_PAUSED__ = false;
  var v=document.querySelector('video');
  if(v){
    v.play().catch(function(){
      v.muted=true; v.play().catch(function(){});
    });
  }
})();
                """.trimIndent()
            )
        } else {
            // The pause branch only pauses when a video element exists, but the window flag is set
            // either way.
            runJs(
                webViewRef,
                """
(function(){
  window.__TV_USER_PAUSED__ = true;
  var v=document.querySelector('video');
  if(v){ v.pause(); }
})();
                """.trimIndent()
            )
        }
    }
}
