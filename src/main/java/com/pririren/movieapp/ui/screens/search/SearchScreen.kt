/*
 * Searches movies by keyword and shows the results in a grid. The text field and the button share
 * one action that launches SearchTask with the keyword and result states. The grid recomposes from
 * the result list's size, and each cell reads the same list and the NavController to draw and open
 * its movie.
 */
package com.pririren.movieapp.ui.screens.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.pririren.movieapp.MovieGrid
import com.pririren.movieapp.MovieItem
import com.pririren.movieapp.SearchResultCell
import com.pririren.movieapp.SearchTask
import kotlinx.coroutines.launch

@Composable
fun SearchScreen(navController: NavController) {
    val keyword = remember { mutableStateOf("") }
    val movies = remember { mutableStateOf<List<MovieItem>>(emptyList()) }
    val scope = rememberCoroutineScope()
    // The trailing Unit makes the lambda's type () -> Unit, so it can serve as the button's
    // onClick even though launch returns a Job.
    val search = { scope.launch(block = SearchTask(keyword, movies)); Unit }
    Column(Modifier.fillMaxSize().background(Color(0xFF101010)).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = keyword.value,
                onValueChange = { keyword.value = it },
                label = { Text("Nhập tên phim") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { search() })
            )
            Button(onClick = search, modifier = Modifier.padding(start = 12.dp)) { Text("Tìm") }
        }
        // Built on each composition from the current states and called once per grid index with
        // the grid's scope as receiver.
        val cell = SearchResultCell(movies, navController)
        // Only the count goes to the grid; each cell looks up its movie by index in the same list.
        MovieGrid(movies.value.size, Modifier.padding(top = 16.dp)) { cell(this, it) }
    }
}
