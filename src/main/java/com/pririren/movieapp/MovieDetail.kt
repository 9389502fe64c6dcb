/*
 * Gson model of one movie's details, including its per-server episode lists.
 */
package com.pririren.movieapp

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Several properties read differently named keys: content from description, status from
 * current_episode, actor from casts; category and country stay raw JsonElement for callers to
 * parse.
 */
data class MovieDetail(
    val name: String?,
    @SerializedName("origin_name") val originName: String?,
    @SerializedName("description") val content: String?,
    @SerializedName("current_episode") val status: String?,
    val type: String?,
    @SerializedName("thumb_url") val thumbUrl: String?,
    @SerializedName("poster_url") val posterUrl: String?,
    val time: String?,
    val quality: String?,
    val lang: String?,
    val year: Int?,
    @SerializedName("casts") val actor: String?,
    @SerializedName("director") val director: String?,
    val category: JsonElement?,
    val country: JsonElement?,
    @SerializedName("episodes") val innerEpisodes: List<EpisodeServer>?
)
