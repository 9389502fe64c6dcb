/*
 * Signs a person in with Google's device flow and remembers them across app starts.
 * requestDeviceCode gets the codes to show. pollForToken then waits for approval, and on success
 * signIn fetches the email and stores the token and email both in memory and in the google_auth
 * preferences. init reloads them at start, and logout erases both copies. Endpoints and the client
 * id come from system properties, with Google's public hosts as defaults.
 */
package com.pririren.movieapp.data.auth

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

data class GoogleUser(val email: String)

object AuthManager {
    private const val PREFS = "google_auth"
    /**
     * DriveService reuses this client, this Gson instance, apiUrl and token.
     */
    internal val http = OkHttpClient()
    internal val gson = Gson()
    /**
     * These getters read the property on each use, so a value set later applies to the next
     * request.
     */
    private val oauthUrl get() = System.getProperty("movieapp.google.oauth.url") ?: "https://oauth2.googleapis.com/"
    internal val apiUrl get() = System.getProperty("movieapp.google.api.url") ?: "https://www.googleapis.com/"
    private val clientId get() = System.getProperty("movieapp.google.client.id") ?: ""

    // Access token of the signed-in user, set and cleared together with the user.
    internal var token: String? = null
        private set
    private var user: GoogleUser? = null

    /**
     * Must run before getCurrentUser or token can reflect a stored sign-in; until then both stay
     * null.
     */
    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        token = prefs.getString("token", null)
        user = prefs.getString("email", null)?.let { GoogleUser(it) }
    }

    fun getCurrentUser(): GoogleUser? = user

    fun logout(context: Context) {
        token = null
        user = null
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }

    // Status and JSON body; throws when the server can't be reached.
    private fun call(request: Request): Pair<Int, JsonObject?> = http.newCall(request).execute().use {
        // use closes the response. A missing body, or one that is not a JSON object, gives null
        // JSON while the status code still comes through.
        it.code to runCatching { gson.fromJson(it.body!!.string(), JsonObject::class.java) }.getOrNull()
    }

    /**
     * path is appended directly to oauthUrl, so oauthUrl must end with a slash, as the default
     * does.
     */
    private fun post(path: String, vararg fields: Pair<String, String>) = call(Request.Builder().url(oauthUrl + path)
        .post(FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()).build())

    suspend fun requestDeviceCode(): DeviceCodeResponse? = withContext(Dispatchers.IO) {
        runCatching {
            val (code, json) = post("device/code", "client_id" to clientId, "scope" to "https://www.googleapis.com/auth/drive.appdata email")
            if (code == 200) gson.fromJson(json, DeviceCodeResponse::class.java) else null
        }.getOrNull()
    }

    suspend fun pollForToken(deviceCode: String, interval: Int, context: Context): Boolean = withContext(Dispatchers.IO) {
        var wait = interval * 1000L
        var error: String? = "authorization_pending"
        // Asks again while the person has not answered yet; any other error ends the sign-in.
        while (error == "authorization_pending" || error == "slow_down") {
            // The wait grows before the delay and stays grown. Example: with interval 5 the first
            // wait is 5000 ms, and after two slow_down replies every later wait is 15000 ms.
            if (error == "slow_down") wait += 5000
            delay(wait)
            val (code, json) = runCatching {
                post("token", "grant_type" to "urn:ietf:params:oauth:grant-type:device_code", "device_code" to deviceCode,
                    "client_id" to clientId, "client_secret" to (System.getProperty("movieapp.google.client.secret") ?: ""))
            }.getOrNull() ?: break
            // A 200 reply without access_token, or a failed email lookup, gives false instead of
            // throwing.
            if (code == 200) return@withContext runCatching { signIn(json!!["access_token"].asString, context) }.getOrDefault(false)
            // A reply with no error field sets error to null, which also ends the loop.
            error = json?.get("error")?.asString
        }
        false
    }

    // Looks up the token's email and keeps both for later starts.
    private fun signIn(accessToken: String, context: Context): Boolean {
        // If the email is missing, the method returns before anything is stored, so memory and
        // preferences stay unchanged.
        val email = call(Request.Builder().url(apiUrl + "oauth2/v3/userinfo").header("Authorization", "Bearer $accessToken").build())
            .second?.get("email")?.asString ?: return false
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("token", accessToken).putString("email", email).apply()
        token = accessToken
        user = GoogleUser(email)
        return true
    }
}
