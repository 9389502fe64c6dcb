/*
 * Shows one movie's details and its episode buttons. DetailScreen reads the slug from the current
 * route, loads the detail once per slug and lists poster, facts and description. It then shows one
 * row of episodes per server. namesOf flattens category and country values of any JSON shape, and
 * playerLink picks the URL the selected player needs. Clicking an episode records the movie in
 * history, starts a Drive upload and opens the player route with the link URL-encoded.
 */
package com.pririren.movieapp.ui.screens.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.google.gson.JsonElement
import com.pririren.movieapp.AppSettings
import com.pririren.movieapp.Episode
import com.pririren.movieapp.MovieDetailResponse
import com.pririren.movieapp.PlayerType
import com.pririren.movieapp.RetrofitClient
import com.pririren.movieapp.DriveSyncUpTask
import com.pririren.movieapp.data.local.HistoryManager
import com.pririren.movieapp.data.local.HistoryMovie
import kotlinx.coroutines.launch
import java.net.URLEncoder

// Names found anywhere in a category/country value, whatever its JSON shape
internal fun namesOf(e: JsonElement?): List<String> = when {
    e == null || e.isJsonNull -> emptyList()
    e.isJsonPrimitive -> listOf(e.asString)
    // Example: [{"id":"a","name":"Hành động"},{"name":"Hài"}] gives ["Hành động", "Hài"].
    e.isJsonArray -> e.asJsonArray.flatMap { namesOf(it) }
    // An object with a name yields only that name. Any other object is searched value by value, so
    // {"x":{"name":"Mỹ"}} gives ["Mỹ"].
    e.asJsonObject.has("name") -> namesOf(e.asJsonObject.get("name"))
    else -> e.asJsonObject.entrySet().flatMap { namesOf(it.value) }
}

// The embed page for the WebView player, the stream for ExoPlayer
internal fun playerLink(ep: Episode, type: PlayerType): String? =
    if (type == PlayerType.WEBVIEW) ep.linkEmbed ?: ep.embed ?: ep.link else ep.linkM3u8 ?: ep.m3u8

@Composable
fun DetailScreen(navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Read once, when the screen first composes. It is an empty string when the route has no slug
    // argument.
    val slug = remember { navController.currentBackStackEntry?.arguments?.getString("slug").orEmpty() }
    val detail = remember { mutableStateOf<MovieDetailResponse?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    // Keyed on slug, so the detail is requested once per slug. A failure leaves detail null, and
    // only the error line shows.
    LaunchedEffect(slug) {
        try {
            detail.value = RetrofitClient.api.getMovieDetail(slug)
        } catch (e: Exception) {
            error.value = "Không tải được thông tin phim"
        }
    }
    val movie = detail.value?.movie
    // Top-level episodes are preferred over those nested in the movie, and no servers means no
    // episode rows.
    val servers = detail.value?.rootEpisodes ?: movie?.innerEpisodes ?: emptyList()
    LazyColumn(Modifier.fillMaxSize().background(Color(0xFF101010)).padding(24.dp)) {
        error.value?.let { item { Text(it, color = Color(0xFFFF8A80)) } }
        if (movie != null) item {
            Row {
                AsyncImage(movie.posterUrl ?: movie.thumbUrl, movie.name, Modifier.width(180.dp).aspectRatio(2f / 3f).background(Color.DarkGray))
                Column(Modifier.padding(start = 24.dp)) {
                    Text(movie.name.orEmpty(), color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                    Text(movie.originName.orEmpty(), color = Color.LightGray)
                    // Only non-empty values are shown; a category that yields no names joins to ""
                    // and is skipped.
                    listOf(
                        "Năm" to movie.year?.toString(), "Chất lượng" to movie.quality, "Ngôn ngữ" to movie.lang,
                        "Trạng thái" to movie.status, "Thể loại" to namesOf(movie.category).joinToString(),
                        "Quốc gia" to namesOf(movie.country).joinToString(), "Diễn viên" to movie.actor, "Đạo diễn" to movie.director
                    ).forEach { (label, value) -> if (!value.isNullOrEmpty()) Text("$label: $value", color = Color.White) }
                    Text(movie.content.orEmpty(), color = Color.LightGray, modifier = Modifier.padding(top = 8.dp))
                    // Switches between the two player types and stores the choice through
                    // AppSettings; it applies to the next episode click.
                    OutlinedButton(onClick = {
                        val next = if (AppSettings.selectedPlayer == PlayerType.WEBVIEW) PlayerType.EXOPLAYER else PlayerType.WEBVIEW
                        AppSettings.setPlayer(context, next)
                    }, modifier = Modifier.padding(top = 8.dp)) { Text("Trình phát: ${AppSettings.selectedPlayer.name}") }
                }
            }
        }
        servers.forEach { server ->
            item { Text(server.serverName.orEmpty(), color = Color.White, fontSize = 18.sp, modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)) }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each server lists serverData, or items when serverData is null. A click with
                    // no usable link does nothing. Otherwise history is updated before navigation,
                    // the upload runs in this screen's coroutine scope, and the link is
                    // URL-encoded so its slashes and query stay inside one route segment.
                    items(server.serverData ?: server.items ?: emptyList()) { ep ->
                        Button(onClick = {
                            val link = playerLink(ep, AppSettings.selectedPlayer) ?: return@Button
                            HistoryManager.addToHistory(context, HistoryMovie(slug, movie?.name.orEmpty(), movie?.thumbUrl.orEmpty()))
                            scope.launch(block = DriveSyncUpTask(context))
                            navController.navigate("player/" + URLEncoder.encode(link, "UTF-8"))
                        }) { Text(ep.name.orEmpty()) }
                    }
                }
            }
        }
    }
}
