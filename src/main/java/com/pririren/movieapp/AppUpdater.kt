package com.pririren.movieapp

import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

class AppUpdater(private val context: Context) {
    // The manifest's address is a setting; without it there is nothing to check.
    suspend fun checkUpdate(currentVersion: String?): UpdateInfo? = withContext(Dispatchers.IO) {
        // runCatching turns any failure, whether network, JSON or a non-numeric version part, into
        // null, the same result as "no update".
        runCatching {
            val url = System.getProperty("movieapp.update.url") ?: return@withContext null
            val info = Gson().fromJson(URL(url).readText(), UpdateInfo::class.java)
            // A missing current version compares as "0", so any remote version with a nonzero part
            // counts as newer.
            info.takeIf { isNewer(it.version, currentVersion ?: "0") }
        }.getOrNull()
    }

    // Numeric parts compared one by one, so 1.10 is newer than 1.9; missing parts count as 0.
    private fun isNewer(remote: String, current: String): Boolean {
        val a = remote.split(".").map { it.toInt() }
        val b = current.split(".").map { it.toInt() }
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        // Equal versions, including 1.2 against 1.2.0, are not newer.
        return false
    }
}
