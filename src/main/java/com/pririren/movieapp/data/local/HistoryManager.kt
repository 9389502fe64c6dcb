/*
 * Keeps a recently viewed movie list as Gson JSON in private SharedPreferences under a per-user
 * key. Each call recomputes the key, so reads and writes follow whoever is signed in at that
 * moment.
 */
package com.pririren.movieapp.data.local

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pririren.movieapp.data.auth.AuthManager

object HistoryManager {

    private const val PREF_NAME = "app_history"
    private val gson = Gson()

    // History is stored per signed-in user, falling back to a shared guest entry
    private fun getKey(): String {
        val email = AuthManager.getCurrentUser()?.email ?: "guest"
        return "hist_$email"
    }

    fun getHistory(context: Context): List<HistoryMovie> {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A missing key yields an empty list.
        val json  = prefs.getString(getKey(), null) ?: return emptyList()
        val type  = object : TypeToken<List<HistoryMovie>>() {}.type
        return gson.fromJson(json, type)
    }

    fun addToHistory(context: Context, movie: HistoryMovie) {
        val history = getHistory(context).toMutableList()
        // Removing entries with the same slug keeps slugs unique, so re-adding a movie moves it to
        // the front.
        history.removeAll { it.slug == movie.slug }
        history.add(0, movie)
        // Caps the list at 50: a 51st addition drops the oldest, last entry.
        if (history.size > 50) history.removeAt(history.lastIndex)
        val json = gson.toJson(history)
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().putString(getKey(), json).apply()
    }

    fun clearHistory(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().remove(getKey()).apply()
    }
}
