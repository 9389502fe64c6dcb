package com.pririren.movieapp.data.auth

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// PLACEHOLDER
data class DeviceCodeResponse(val device_code: String, val user_code: String, val verification_url: String, val expires_in: Int, val interval: Int)
data class GoogleUser(val email: String)
object AuthManager {
    fun init(context: Context) {}
    fun getCurrentUser(): GoogleUser? = null
    suspend fun requestDeviceCode(): DeviceCodeResponse? = null
    suspend fun pollForToken(deviceCode: String, interval: Int, context: Context): Boolean = false
}
object DriveService {
    suspend fun syncUp(context: Context) {}
    suspend fun syncDown(context: Context) {}
}
