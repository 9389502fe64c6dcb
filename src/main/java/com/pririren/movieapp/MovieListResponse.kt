/*
 * Gson envelope for a movie list; status accepts any JSON type.
 */
package com.pririren.movieapp

data class MovieListResponse(
    val items: List<MovieItem>?,
    val status: Any?
)
