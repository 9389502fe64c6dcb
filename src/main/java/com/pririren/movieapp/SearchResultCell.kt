/*
 * Renders one search-result grid cell as a movie card, reading the shared movies state by index.
 */
package com.pririren.movieapp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

class SearchResultCell(
    private val movies: MutableState<List<MovieItem>>,
    private val navController: NavController
) : @Composable (TvLazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: TvLazyGridItemScope,
        index: Int
    ) {
        val movie = movies.value[index]
        TvMovieCard(movie) {
            // Cards without a slug do nothing on click, since the detail route needs one.
            if (!movie.slug.isNullOrEmpty()) {
                navController.navigate("detail/${movie.slug}")
            }
        }
    }
}
