/*
 * Gson model of one episode, holding its embed, HLS playlist and plain link addresses.
 */
package com.pririren.movieapp

import com.google.gson.annotations.SerializedName

/**
 * Nullable fields match Gson leaving absent keys null.
 */
data class Episode(
    val name: String?,
    val slug: String?,
    @SerializedName("embed") val embed: String?,
    @SerializedName("link_embed") val linkEmbed: String?,
    @SerializedName("m3u8") val m3u8: String?,
    @SerializedName("link_m3u8") val linkM3u8: String?,
    @SerializedName("link") val link: String?
)
