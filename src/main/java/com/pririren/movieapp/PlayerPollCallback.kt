/*
 * Takes a string result from WebView JavaScript evaluation and copies it into shared Compose
 * states for position, length and play state. Any parse failure is swallowed and leaves the states
 * as they were.
 */
package com.pririren.movieapp

import android.webkit.ValueCallback

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

// Parses "currentTime|duration|paused" reported by the player page
class PlayerPollCallback(
    private val currentTime: MutableFloatState,
    private val duration: MutableFloatState,
    private val isPlaying: MutableState<Boolean>
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        try {
            // The surrounding JSON quotes are stripped; a null result returns without changes.
            val cleanValue = value?.replace("\"", "") ?: return
            val parts = cleanValue.split("|")
            // Any other number of parts leaves all three states untouched.
            if (parts.size == 3) {
                val time = parts[0].toFloatOrNull() ?: 0f
                // Unparsable numbers fall back to time 0 and duration 1, and duration is clamped
                // to at least 1. So "12.5|0|x" gives time 12.5, duration 1, and playing true,
                // since only "true" counts as paused.
                val dur = parts[1].toFloatOrNull() ?: 1f
                val paused = parts[2].toBoolean()
                currentTime.floatValue = time
                duration.floatValue = dur.coerceAtLeast(1f)
                val playingState = !paused
                if (isPlaying.value != playingState) {
                    isPlaying.value = playingState
                }
            }
        } catch (e: Exception) {
            // noop
        }
    }
}
