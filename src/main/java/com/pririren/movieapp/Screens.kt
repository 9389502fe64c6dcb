/*
 * Builds the TV browsing screens: a collapsible sidebar menu beside a paged grid of movie cards,
 * plus the home exit prompt and the donate page. MovieGridScreen ties them together. It picks a
 * listing from an ApiType and slug, asks loadMovies for pages in order as currentPage grows,
 * appends each page to one state list and hands that list's size to MovieGrid. TvSidebar
 * highlights the sidebarItems entry that matches the same type and slug. Focus drives the look:
 * the sidebar widens while any of its rows holds focus, and a focused row turns white while a
 * focused card gets a white border.
 */
package com.pririren.movieapp

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.pririren.movieapp.ui.components.ExitDialog

/**
 * Each Menu entry carries the route it opens, plus the ApiType and slug that MovieGridScreen
 * compares to mark the current listing; a Header only labels a group. The last three entries reuse
 * ApiType.NEW with a non-null slug, so a home listing, whose slug is null, matches only the first
 * entry.
 */
private val sidebarItems = listOf(
    SidebarItem.Menu(Icons.Default.Home, "Trang chủ", "home_new", ApiType.NEW),
    SidebarItem.Menu(Icons.Default.Search, "Tìm kiếm", "search", ApiType.SEARCH),
    SidebarItem.Header("Danh sách"),
    SidebarItem.Menu(Icons.Default.List, "Phim lẻ", "list/danh-sach/phim-le", ApiType.CATEGORY, "phim-le"),
    SidebarItem.Menu(Icons.Default.List, "Phim bộ", "list/danh-sach/phim-bo", ApiType.CATEGORY, "phim-bo"),
    SidebarItem.Header("Thể loại"),
    SidebarItem.Menu(Icons.Default.Star, "Hành động", "list/the-loai/hanh-dong", ApiType.GENRE, "hanh-dong"),
    SidebarItem.Menu(Icons.Default.Star, "Tình cảm", "list/the-loai/tinh-cam", ApiType.GENRE, "tinh-cam"),
    SidebarItem.Header("Quốc gia"),
    SidebarItem.Menu(Icons.Default.Place, "Việt Nam", "list/quoc-gia/viet-nam", ApiType.COUNTRY, "viet-nam"),
    SidebarItem.Menu(Icons.Default.Place, "Hàn Quốc", "list/quoc-gia/han-quoc", ApiType.COUNTRY, "han-quoc"),
    SidebarItem.Header("Năm phát hành"),
    SidebarItem.Menu(Icons.Default.DateRange, "2024", "list/nam-phat-hanh/2024", ApiType.YEAR, "2024"),
    SidebarItem.Menu(Icons.Default.DateRange, "2023", "list/nam-phat-hanh/2023", ApiType.YEAR, "2023"),
    SidebarItem.Header("Cá nhân"),
    SidebarItem.Menu(Icons.Default.DateRange, "Lịch sử", "history", ApiType.NEW, "history"),
    SidebarItem.Menu(Icons.Default.AccountCircle, "Đăng nhập", "login", ApiType.NEW, "login"),
    SidebarItem.Menu(Icons.Default.Favorite, "Ủng hộ", "donate", ApiType.NEW, "donate")
)

// One page of the listing that ApiType selects
internal suspend fun loadMovies(type: ApiType, slug: String?, page: Int): MovieListResponse = when (type) {
    ApiType.NEW -> RetrofitClient.api.getNewMovies(page)
    // The four slug-based types need a non-null slug. A null slug throws NullPointerException
    // here, and MovieGridScreen catches it like any other load failure.
    ApiType.CATEGORY -> RetrofitClient.api.getByCategory(slug!!, page)
    ApiType.GENRE -> RetrofitClient.api.getByGenre(slug!!, page)
    ApiType.COUNTRY -> RetrofitClient.api.getByCountry(slug!!, page)
    ApiType.YEAR -> RetrofitClient.api.getByYear(slug!!, page)
    // Search is the only type that accepts a null slug; it sends an empty query instead.
    ApiType.SEARCH -> RetrofitClient.api.searchMovie(slug.orEmpty())
}

@Composable
fun HomeNewScreen(navController: NavController) {
    // The cast gives null when the composition's context is not an Activity, and then confirming
    // the dialog does nothing.
    val activity = LocalContext.current as? Activity
    val showExit = remember { mutableStateOf(false) }
    // Back on home only raises the exit prompt instead of leaving. Dismissing the prompt clears
    // the flag, which removes the dialog on the next composition.
    BackHandler { showExit.value = true }
    MovieGridScreen(navController, ApiType.NEW, null, "Phim mới cập nhật")
    if (showExit.value) ExitDialog(onDismiss = { showExit.value = false }, onConfirm = { activity?.finish() })
}

/** Sidebar beside a paged grid of one listing; shared by home and the list routes. */
@Composable
fun MovieGridScreen(navController: NavController, type: ApiType, slug: String?, title: String) {
    // These states are held by remember, so they survive recomposition but start empty again
    // whenever this screen leaves and re-enters the composition.
    val movies = remember { mutableStateListOf<MovieItem>() }
    val isLoading = remember { mutableStateOf(false) }
    val isEndReached = remember { mutableStateOf(false) }
    // currentPage is the highest page the grid wants, and raising it is what triggers the next
    // load. It starts at 1, so the first page loads as soon as the effect starts.
    val currentPage = remember { mutableStateOf(1) }
    val error = remember { mutableStateOf<String?>(null) }
    // Each page that a cell asks for is loaded in order.
    LaunchedEffect(Unit) {
        // loadedPage counts the pages fetched so far. It lives inside the effect, which is keyed
        // on Unit and so starts only once per composition of this screen.
        var loadedPage = 0
        // snapshotFlow emits currentPage once at start and again on each change. While a load is
        // suspended, newer values wait, and the while loop then catches up to the newest one.
        // Example: with loadedPage at 1, currentPage jumps from 1 to 3, so pages 2 and 3 are
        // fetched one after the other.
        snapshotFlow { currentPage.value }.collect { page ->
            while (loadedPage < page && !isEndReached.value) {
                isLoading.value = true
                try {
                    val items = loadMovies(type, slug, loadedPage + 1).items.orEmpty()
                    // An empty or null items list marks the end. loadedPage still advances, and
                    // the loop stops because isEndReached is now true.
                    if (items.isEmpty()) isEndReached.value = true else movies.addAll(items)
                    loadedPage += 1
                } catch (e: Exception) {
                    // A failure, including a missing slug, shows this message and also sets
                    // isEndReached. No further page is tried for the rest of this composition, and
                    // movies already loaded stay in the grid.
                    error.value = "Không tải được danh sách phim"
                    isEndReached.value = true
                }
                // isLoading is cleared after both outcomes, so it is true only while a request is
                // in flight.
                isLoading.value = false
            }
        }
    }
    // Headers are skipped by the type check. The result is -1 when no Menu entry matches, for
    // example a genre slug that the sidebar does not list. Home (NEW, slug null) resolves to index
    // 0.
    val selected = sidebarItems.indexOfFirst { it is SidebarItem.Menu && it.type == type && it.slug == slug }
    Row(Modifier.fillMaxSize().background(Color(0xFF101010))) {
        TvSidebar(navController, selected)
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // The error line sits above the grid without replacing it.
            error.value?.let { Text(it, color = Color(0xFFFF8A80)) }
            val cell = HomeGridCell(movies, navController, isLoading, isEndReached, currentPage)
            // Called directly: the compiled class lacks the erased Function4 bridge that items() would use.
            MovieGrid(movies.size, Modifier) { cell(this, it) }
        }
    }
}

/** The grid of movie cards that home, the lists, search and history share. */
@Composable
fun MovieGrid(count: Int, modifier: Modifier, cell: @Composable LazyGridItemScope.(Int) -> Unit) {
    // Adaptive(130.dp) fits as many columns as allow each to be at least 130 dp, with the 12 dp
    // gaps counted. Example: a 1000 dp wide area gives (1000 + 12) / (130 + 12) = 7 columns.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(130.dp),
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // cell is called with each index from 0 until count, so count must not exceed the size of
        // the list that the cell indexes into.
        items(count, itemContent = cell)
    }
}

@Composable
fun TvSidebar(navController: NavController, selectedIndex: Int) {
    // isExpanded is shared by every row, so one focus change resizes the column and shows or hides
    // all labels together.
    val isExpanded = remember { mutableStateOf(false) }
    // hasFocus is true while the column or any row inside it holds focus. Moving focus into the
    // menu widens it to 200 dp; moving focus out to the grid shrinks it back to 64 dp.
    LazyColumn(
        Modifier.width(if (isExpanded.value) 200.dp else 64.dp).background(Color(0xFF1C1C1C))
            .onFocusChanged { isExpanded.value = it.hasFocus }
    ) {
        // The row content is built once for the list. It receives the whole item list, the
        // selected index and the shared expanded state, and it is called for each index.
        val row = SidebarRow(sidebarItems, selectedIndex, navController, isExpanded)
        items(sidebarItems.size) { row(this, it) }
    }
}

@Composable
fun TvMenuHeader(title: String, isExpanded: Boolean) {
    // When the sidebar is collapsed, a 12 dp spacer takes the header's place, so the groups stay
    // apart while the labels are hidden.
    if (isExpanded) Text(title, color = Color.Gray, fontSize = 12.sp, modifier = Modifier.padding(start = 16.dp, top = 12.dp))
    else Spacer(Modifier.size(12.dp))
}

@Composable
fun TvMenuItem(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    route: String,
    isExpanded: Boolean,
    selected: Boolean,
    navController: NavController
) {
    val focused = remember { mutableStateOf(false) }
    // onFocusChanged sits before clickable, which makes the row focusable, so the callback sees
    // the row's own focus; placed after clickable, it would not. In the background colour, focus
    // wins over selection: white, then indigo for the selected entry, then transparent.
    Row(
        Modifier.fillMaxWidth().padding(4.dp).clip(RoundedCornerShape(8.dp))
            .background(if (focused.value) Color.White else if (selected) Color(0xFF3A3A6A) else Color.Transparent)
            .onFocusChanged { focused.value = it.isFocused }
            .clickable { navController.navigate(route, SingleTopNavOptions) }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Black icon and label keep them readable on the white focus background.
        val color = if (focused.value) Color.Black else Color.White
        Icon(icon, contentDescription = label, tint = color)
        // A collapsed sidebar shows only icons; the icon's contentDescription still carries the
        // label.
        if (isExpanded) Text(label, color = color, modifier = Modifier.padding(start = 12.dp), maxLines = 1)
    }
}

@Composable
fun TvMovieCard(movie: MovieItem, onClick: () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    // The border is always 2 dp wide and only changes colour, so focusing a card does not shift
    // the layout. As in TvMenuItem, onFocusChanged must come before clickable so it sees the
    // card's focus.
    Column(
        Modifier.clip(RoundedCornerShape(8.dp))
            .border(2.dp, if (focused.value) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
            .onFocusChanged { focused.value = it.isFocused }
            .clickable(onClick = onClick)
            .background(Color(0xFF222222))
    ) {
        // The 2:3 box keeps every card the same height, and its dark grey background shows while
        // the image loads or when thumbUrl is missing.
        AsyncImage(
            model = movie.thumbUrl,
            contentDescription = movie.name,
            modifier = Modifier.fillMaxWidth().aspectRatio(2f / 3f).background(Color.DarkGray)
        )
        Text(movie.name.orEmpty(), color = Color.White, maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(6.dp))
        // A numeric year is shown as an Int, so 2024.0 becomes "2024". Any other value is shown
        // through toString, and a null year shows an empty line.
        Text(((movie.year as? Number)?.toInt() ?: movie.year)?.toString().orEmpty(), color = Color.LightGray, fontSize = 12.sp, modifier = Modifier.padding(start = 6.dp, bottom = 6.dp))
    }
}

@Composable
fun DonateScreen(navController: NavController) {
    Column(Modifier.fillMaxSize().background(Color(0xFF101010)).padding(24.dp)) {
        // Back returns to the previous screen by popping the navigation stack.
        TextButton(onClick = { navController.popBackStack() }) { Text("Quay lại") }
        LazyColumn(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth(), content = DonateListContent)
    }
}

@Composable
fun DonateSectionTitle() {
    Text("Ủng hộ ứng dụng", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(8.dp))
}

@Composable
fun DonateBankInfo() {
    Text("Chuyển khoản ngân hàng: quét mã QR bên dưới bằng ứng dụng ngân hàng.", color = Color.White, modifier = Modifier.padding(8.dp))
}

@Composable
fun QrCodeImage(resId: Int, contentDescription: String?) {
    // Falls back to "Mã QR" as the description when none is given; the code is drawn at a fixed
    // 200 dp.
    Image(painterResource(resId), contentDescription ?: "Mã QR", Modifier.padding(8.dp).size(200.dp))
}

@Composable
fun DonateSmallTextTitle() {
    Text("Mọi khoản ủng hộ đều được trân trọng.", color = Color.LightGray, fontSize = 13.sp, modifier = Modifier.padding(8.dp))
}

@Composable
fun DonateThankYouTitle() {
    // Uses the theme's primary colour, while the other donate texts use fixed colours.
    Text("Cảm ơn bạn!", color = MaterialTheme.colorScheme.primary, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(8.dp))
}

@Composable
fun DonateThankYouText() {
    Text("Sự ủng hộ của bạn giúp ứng dụng tiếp tục được duy trì và phát triển.", color = Color.White, modifier = Modifier.padding(8.dp))
}

@Composable
fun SocialLinksSection() {
    Text("Mạng xã hội: chưa có liên kết.", color = Color.LightGray, modifier = Modifier.padding(8.dp))
}
