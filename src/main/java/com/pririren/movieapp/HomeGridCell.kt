/*
 * Draws one TV grid cell from a movie list shared with its caller and drives paging through shared
 * Compose state. The cell only sets isLoading and advances currentPage, so no further page is
 * asked for until something else resets isLoading to false.
 */
package com.pririren.movieapp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavController
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

/**
 * Grid cell of the home screen: shows a movie card and requests the next page near the end.
 */
class HomeGridCell(
    private val movies: SnapshotStateList<MovieItem>,
    private val navController: NavController,
    private val isLoading: MutableState<Boolean>,
    private val isEndReached: MutableState<Boolean>,
    private val currentPage: MutableState<Int>
) : @Composable (TvLazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: TvLazyGridItemScope, index: Int) {
        val movie = movies[index]

        TvMovieCard(
            movie,
            {
                // Movies with a null or empty slug are shown but do nothing on click.
                if (!movie.slug.isNullOrEmpty()) {
                    navController.navigate("detail/${movie.slug}")
                }
            }
        )

        // Infinite scroll logic
        if (index >= movies.size - 4 && !isLoading.value && !isEndReached.value) {
            // isLoading is raised before the page moves, so other tail cells composed afterwards
            // skip the check. With 20 movies, indices 16 to 19 qualify, but only the first of them
            // to compose advances the page.
            isLoading.value = true
            currentPage.value += 1
        }
    }
}
