package com.pririren.movieapp

import android.content.Context

// PLACEHOLDER
class AppUpdater(private val context: Context) {
    suspend fun checkUpdate(currentVersion: String?): UpdateInfo? = null
}
