package com.pririren.movieapp

import com.google.gson.annotations.SerializedName

// Data models
data class MovieItem(
    val name: String?,
    val slug: String?,
    @SerializedName("origin_name") val originName: String?,
    @SerializedName("thumb_url") val thumbUrl: String?,
    val year: Any?
)
