/*
 * Gson model of one server's named episode list.
 */
package com.pririren.movieapp

import com.google.gson.annotations.SerializedName

/**
 * Either server_data or items may carry the episodes.
 */
data class EpisodeServer(
    @SerializedName("server_name") val serverName: String?,
    @SerializedName("server_data") val serverData: List<Episode>?,
    @SerializedName("items") val items: List<Episode>?
)
