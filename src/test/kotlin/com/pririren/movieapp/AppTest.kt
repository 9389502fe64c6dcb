package com.pririren.movieapp

import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.pririren.movieapp.data.local.HistoryManager
import com.pririren.movieapp.data.local.HistoryMovie
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppTest {
    companion object {
        /**
         * Touches StandIn once before any test, so it is set up before the first activity starts.
         */
        @BeforeClass @JvmStatic fun standIn() { StandIn.url }
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * True when at least one node's text matches exactly; unlike the on-node assertions, it never
     * throws on zero or several matches.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test fun homeShowsNewestMoviesAndLoadsNextPages() {
        rule.waitText("Nhà Bà Nữ")
        // Page 3 of the stand-in's newest list holds the last two movies.
        rule.waitUntil(15_000) {
            // Retried inside waitUntil: the second scrollable list may not exist yet, so
            // runCatching swallows the failure and the next pass tries again.
            runCatching { rule.onAllNodes(hasScrollToIndexAction())[1].performScrollToIndex(9) }
            shown("Những Người Bạn")
        }
    }

    @Test fun gridEndAsksForOnePageAtATime() {
        // Four movies fit on screen, so the grid end is reached as soon as it composes.
        val movies = mutableStateListOf(*Array(4) { MovieItem("Phim $it", "p$it", null, null, 2024) })
        val page = mutableStateOf(1)
        rule.runOnUiThread {
            rule.activity.setContent {
                // Fresh false states and an outside page counter let the test watch only the
                // paging requests the cell makes.
                val cell = HomeGridCell(movies, rememberNavController(), mutableStateOf(false), mutableStateOf(false), page)
                MovieGrid(movies.size, Modifier) { cell(this, it) }
            }
        }
        rule.waitForIdle()
        // Starting from 1, reaching the end must ask for exactly one more page, not one per
        // visible cell.
        assertEquals(2, page.value)
    }

    @Test fun backOnHomeAsksBeforeClosing() {
        rule.waitText("Nhà Bà Nữ")
        // The first back opens the exit dialog; "Hủy bỏ" dismisses it and must leave the activity
        // running.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Hủy bỏ").performClick()
        rule.waitForIdle()
        assertFalse(shown("Bạn có muốn thoát ứng dụng?"))
        assertFalse(rule.activity.isFinishing)
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        // A second back reopens the dialog, and "Đồng ý" must finish the activity.
        rule.onNodeWithText("Đồng ý").performClick()
        rule.waitForIdle()
        assertTrue(rule.activity.isFinishing)
    }

    @Test fun sidebarListsShowOnlyTheirOwnMovies() {
        rule.waitText("Nhà Bà Nữ")
        // Each row names a menu entry, a movie that must appear there and a movie that must not;
        // the entry is the failure message.
        for ((entry, own, other) in listOf(
            Triple("Phim bộ", "Trò Chơi Con Mực", "Nhà Bà Nữ"),
            Triple("Tình cảm", "Nhà Bà Nữ", "Trò Chơi Con Mực"),
            Triple("Hàn Quốc", "Ký Sinh Trùng", "Bố Già"),
            Triple("2023", "Những Người Còn Sót Lại", "Bố Già")
        )) {
            rule.openMenu(entry)
            rule.waitText(own)
            assertFalse(entry, shown(other))
        }
    }

    @Test fun searchFindsReplacesAndOpensDetail() {
        rule.openMenu("Tìm kiếm")
        val field = rule.onNodeWithText("Nhập tên phim")
        for ((keyword, found, gone) in listOf(
            Triple("squid", "Trò Chơi Con Mực", null),
            Triple("zzz", null, "Trò Chơi Con Mực"),
            Triple("PARASITE", "Ký Sinh Trùng", null)
        )) {
            // Replaces the field's text instead of appending, so each keyword is searched alone.
            field.performTextReplacement(keyword)
            rule.onNodeWithText("Tìm").performClick()
            if (found != null) rule.waitText(found)
            // "zzz" finds nothing, so the previous result must vanish; "PARASITE" checks that
            // upper case still matches.
            if (gone != null) rule.waitUntil(15_000) { !shown(gone) }
        }
        rule.onNodeWithText("Ký Sinh Trùng").performClick()
        rule.waitText("Parasite")
    }

    /**
     * Robolectric's shadow records the last URL the WebView loaded; null when no WebView is on
     * screen.
     */
    private fun loadedUrl() = rule.view<WebView>()?.let { shadowOf(it).lastLoadedUrl }

    @Test fun choosingAnEpisodeRecordsHistoryAndOpensThePlayer() {
        // Forces the WebView player so the episode opens a page whose URL can be read.
        rule.runOnUiThread { AppSettings.setPlayer(rule.activity, PlayerType.WEBVIEW) }
        rule.waitText("Những Người Còn Sót Lại")
        rule.onNodeWithText("Những Người Còn Sót Lại").performClick()
        // Episodes inside movie, under items
        rule.waitText("The Last of Us")
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Tập 2"))
        rule.onNodeWithText("Tập 2").performClick()
        rule.waitUntil(15_000) { loadedUrl() == StandIn.url + "embed/the-last-of-us/tap-2" }
        assertEquals("the-last-of-us", HistoryManager.getHistory(rule.activity).first().slug)
    }

    @Test fun playerTypeSwitchIsRemembered() {
        rule.waitText("Nhà Bà Nữ")
        rule.onNodeWithText("Nhà Bà Nữ").performClick()
        rule.waitText("Trình phát: WEBVIEW")
        rule.onNodeWithText("Trình phát: WEBVIEW").performClick()
        rule.waitText("Trình phát: EXOPLAYER")
        // Changes only the in-memory value, then re-reads settings, so the assert passes only if
        // the switch was saved.
        AppSettings.selectedPlayer = PlayerType.WEBVIEW
        AppSettings.init(rule.activity)
        assertEquals(PlayerType.EXOPLAYER, AppSettings.selectedPlayer)
    }

    @Test fun historyShowsNewestFirstOpensDetailAndClears() {
        val context = rule.activity
        // Adding the same slug twice must leave one entry, with the later add in front.
        listOf("bo-gia" to "Bố Già", "inception" to "Kẻ Đánh Cắp Giấc Mơ", "bo-gia" to "Bố Già").forEach { (slug, name) ->
            HistoryManager.addToHistory(context, HistoryMovie(slug, name, ""))
        }
        rule.openMenu("Lịch sử")
        rule.waitText("Bố Già")
        rule.onAllNodesWithText("Bố Già").assertCountEquals(1)
        val left = { name: String -> rule.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.left }
        // Newest first means "Bố Già", added last, is laid out left of the inception entry.
        assertTrue(left("Bố Già") < left("Kẻ Đánh Cắp Giấc Mơ"))
        rule.onNodeWithText("Bố Già").performClick()
        rule.waitText("Dad, I'm Sorry")
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Xóa lịch sử").performClick()
        rule.waitText("Chưa có phim nào trong lịch sử.")
        assertTrue(HistoryManager.getHistory(context).isEmpty())
    }

    @Test fun donateShowsItsItemsAndGoesBack() {
        rule.openMenu("Ủng hộ")
        rule.waitText("Ủng hộ ứng dụng")
        rule.onNodeWithContentDescription("Mã QR").assertExists()
        rule.onNodeWithText("Quay lại").performClick()
        rule.waitText("Phim mới cập nhật")
    }

    @Test fun historyKeepsOneEntryPerMovieAndAtMostFifty() {
        val context = rule.activity
        (1..51).forEach { HistoryManager.addToHistory(context, HistoryMovie("m$it", "Phim $it", "")) }
        // Re-adding m30 moves it to the front without duplicating it, so the size stays 50 and m51
        // becomes second.
        HistoryManager.addToHistory(context, HistoryMovie("m30", "Phim 30", ""))
        val slugs = HistoryManager.getHistory(context).map { it.slug }
        assertEquals(50, slugs.size)
        assertEquals(listOf("m30", "m51"), slugs.take(2))
        assertEquals(1, slugs.count { it == "m30" })
        assertFalse("m1" in slugs)
    }
}
