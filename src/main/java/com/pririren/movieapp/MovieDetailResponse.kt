/*
 * Gson envelope for a movie detail reply.
 */
package com.pririren.movieapp

import com.google.gson.annotations.SerializedName

/**
 * Episode servers may sit here or inside movie.
 */
data class MovieDetailResponse(
    val status: String?,
    val movie: MovieDetail?,
    @SerializedName("episodes") val rootEpisodes: List<EpisodeServer>?
)
