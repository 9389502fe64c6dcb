/*
 * Keeps the chosen player type in a Compose-observable singleton backed by private shared
 * preferences. It reads WEBVIEW until init loads the saved name, and setPlayer updates both.
 */
package com.pririren.movieapp

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object AppSettings {
    private const val PREFS_NAME = "movie_app_settings"
    private const val KEY_PLAYER = "player_type"

    var selectedPlayer by mutableStateOf(PlayerType.WEBVIEW)

    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val name = prefs.getString(KEY_PLAYER, PlayerType.WEBVIEW.name) ?: PlayerType.WEBVIEW.name
        // A stored name that matches no PlayerType falls back to WEBVIEW instead of throwing.
        selectedPlayer = try {
            PlayerType.valueOf(name)
        } catch (_: Exception) {
            PlayerType.WEBVIEW
        }
    }

    fun setPlayer(context: Context, type: PlayerType) {
        selectedPlayer = type
        // apply saves to disk in the background, after the state has already changed.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_PLAYER, type.name)
            .apply()
    }
}
