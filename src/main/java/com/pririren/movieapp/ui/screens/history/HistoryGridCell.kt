package com.pririren.movieapp.ui.screens.history

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.tv.foundation.ExperimentalTvFoundationApi
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope
import com.pririren.movieapp.MovieItem
import com.pririren.movieapp.TvMovieCard
import com.pririren.movieapp.data.local.HistoryMovie

/**
 * Trách nhiệm: Khởi tạo giao diện mỗi thẻ phim trên lịch sử.
 */
@OptIn(ExperimentalTvFoundationApi::class)
internal fun historyGridCell(
    historyList: MutableState<List<HistoryMovie>>,
    navController: NavController
): @Composable TvLazyGridItemScope.(Int) -> Unit = { index ->
    val movie = historyList.value[index]

    TvMovieCard(
        MovieItem(
            movie.name,
            movie.slug,
            "",
            movie.thumbUrl,
            ""
        ),
        historyCardClick(navController, movie)
    )
}
