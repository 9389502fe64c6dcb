/*
 * Searches movies for the current keyword and publishes the results into the state the grid cells
 * read.
 */
package com.pririren.movieapp

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class SearchTask(
    private val keyword: MutableState<String>,
    private val movies: MutableState<List<MovieItem>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = RetrofitClient.api.searchMovie(keyword.value)
            // A null item list clears the results instead of keeping the old ones.
            movies.value = response.items ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
