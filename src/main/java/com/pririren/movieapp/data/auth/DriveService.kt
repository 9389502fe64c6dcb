/*
 * Mirrors the watch history to a single history.json in the signed-in user's Drive app data space,
 * using AuthManager's HTTP client, Gson instance, API host and token. send performs each request
 * with the bearer token and turns any unsuccessful status into an IOException. fileId finds the
 * file's id. syncUp writes the whole local history, replacing the file or creating it. syncDown
 * merges the remote list into the local history. Both return at once when no token is present.
 */
package com.pririren.movieapp.data.auth

import android.content.Context
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.pririren.movieapp.data.local.HistoryManager
import com.pririren.movieapp.data.local.HistoryMovie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.URLEncoder

/** Keeps the signed-in user's history as history.json in their Drive appDataFolder. */
object DriveService {
    private val JSON = "application/json; charset=utf-8".toMediaType()

    /**
     * build lets a caller set the method and body; with the default empty block the request is a
     * GET.
     */
    private fun send(token: String, path: String, build: Request.Builder.() -> Unit = {}): String =
        AuthManager.http.newCall(Request.Builder().url(AuthManager.apiUrl + path).header("Authorization", "Bearer $token").apply(build).build())
            .execute().use { if (it.isSuccessful) it.body!!.string() else throw IOException("Drive ${it.code}: $path") }

    private fun fileId(token: String): String? {
        // The query is URL-encoded. Only the first matching file is used, and the result is null
        // when the files array is missing or empty.
        val list = send(token, "drive/v3/files?spaces=appDataFolder&q=" + URLEncoder.encode("name='history.json'", "UTF-8"))
        return AuthManager.gson.fromJson(list, JsonObject::class.java).getAsJsonArray("files")?.firstOrNull()?.asJsonObject?.get("id")?.asString
    }

    // Failures throw; the caller catches them.
    suspend fun syncUp(context: Context): Unit = withContext(Dispatchers.IO) {
        val token = AuthManager.token ?: return@withContext
        val content = AuthManager.gson.toJson(HistoryManager.getHistory(context)).toRequestBody(JSON)
        val id = fileId(token)
        if (id != null) {
            send(token, "upload/drive/v3/files/$id?uploadType=media") { patch(content) }
        } else {
            val meta = """{"name":"history.json","parents":["appDataFolder"]}""".toRequestBody(JSON)
            // The metadata part comes first and the history JSON second, as Drive's multipart
            // upload reads them.
            val body = MultipartBody.Builder().setType("multipart/related".toMediaType()).addPart(meta).addPart(content).build()
            send(token, "upload/drive/v3/files?uploadType=multipart") { post(body) }
        }
    }

    // Runs unawaited after sign-in, so failures are only logged.
    suspend fun syncDown(context: Context): Unit = withContext(Dispatchers.IO) {
        val token = AuthManager.token ?: return@withContext
        try {
            val id = fileId(token) ?: return@withContext
            // A TypeToken keeps the element type, which a plain List class would lose to erasure.
            val type = object : TypeToken<List<HistoryMovie>>() {}.type
            val remote: List<HistoryMovie> = AuthManager.gson.fromJson(send(token, "drive/v3/files/$id?alt=media"), type)
            // Oldest first, so the newest entry ends up in front.
            remote.asReversed().forEach { HistoryManager.addToHistory(context, it) }
        } catch (e: Exception) {
            Log.e("DriveService", "syncDown failed", e)
        }
    }
}
