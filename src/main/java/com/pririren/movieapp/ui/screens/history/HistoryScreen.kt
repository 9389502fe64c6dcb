/*
 * Shows the stored watch history as a movie grid, with a button that clears it. The list is read
 * from HistoryManager when the screen first composes and is kept in state. Clearing empties both
 * the stored history and that state, so the grid and the empty message update at once.
 * historyCardClick builds the handler that opens a movie's detail page by slug.
 */
package com.pririren.movieapp.ui.screens.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.pririren.movieapp.MovieGrid
import com.pririren.movieapp.data.local.HistoryManager
import com.pririren.movieapp.data.local.HistoryMovie

@Composable
fun HistoryScreen(navController: NavController) {
    val context = LocalContext.current
    // Read only once; entries added while this screen stays composed appear after it is composed
    // again.
    val historyList = remember { mutableStateOf(HistoryManager.getHistory(context)) }
    Column(Modifier.fillMaxSize().background(Color(0xFF101010)).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Lịch sử xem", color = Color.White, fontSize = 22.sp)
            Button(onClick = {
                HistoryManager.clearHistory(context)
                historyList.value = emptyList()
            }, modifier = Modifier.padding(start = 16.dp)) { Text("Xóa lịch sử") }
        }
        if (historyList.value.isEmpty()) Text("Chưa có phim nào trong lịch sử.", color = Color.LightGray, modifier = Modifier.padding(top = 16.dp))
        // With an empty list the grid gets zero items, so only the message above shows.
        MovieGrid(historyList.value.size, Modifier.padding(top = 16.dp), historyGridCell(historyList, navController))
    }
}

/**
 * Returns the handler instead of navigating, so navigation happens only when the card is clicked.
 */
internal fun historyCardClick(navController: NavController, movie: HistoryMovie): () -> Unit = {
    navController.navigate("detail/${movie.slug}")
}
