package com.pririren.movieapp.data.auth

// Field names match Google's JSON, so Gson maps them directly.
data class DeviceCodeResponse(
    val device_code: String,
    val user_code: String,
    val verification_url: String,
    val expires_in: Int,
    val interval: Int
)
