package com.pririren.movieapp

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.pririren.movieapp.data.auth.AuthManager
import com.pririren.movieapp.data.auth.DriveService
import com.pririren.movieapp.data.local.HistoryManager
import com.pririren.movieapp.data.local.HistoryMovie
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginTest {
    private val base = StandIn.url
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    private val context get() = compose.activity

    /**
     * Runs after every test, including failed ones, so no user stays signed in for the next test.
     */
    @After fun signOut() = AuthManager.logout(context)

    // Signs in without the screen, answering the code as a person on a phone would.
    private fun signIn(email: String, action: String = "approve") = runBlocking {
        // Bounds the whole flow at 10 s, so a poll that never ends fails the test instead of
        // hanging it.
        withTimeout(10_000) {
            val code = AuthManager.requestDeviceCode()!!
            StandIn.verify(code.user_code, email, action)
            // Returns whether a token was obtained: true for "approve", false for "deny".
            AuthManager.pollForToken(code.device_code, code.interval, context)
        }
    }

    /**
     * The name is the slug in upper case and the third value is empty; only slugs are compared.
     */
    private fun add(slug: String) = HistoryManager.addToHistory(context, HistoryMovie(slug, slug.uppercase(), ""))
    private fun slugs() = HistoryManager.getHistory(context).map { it.slug }
    // The user code the screen shows, such as BCDF-GHJK.
    private fun userCodes() = compose.onAllNodes(SemanticsMatcher("user code") { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("[A-Z]{4}-[A-Z]{4}").matches(it.text) }
    }).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].first().text }

    @Test
    fun signInFromSidebarRestoresDriveHistoryAndLogOutReturnsToGuest() {
        // An earlier session saved history to Drive (created, then updated); this device has none of it.
        assertTrue(signIn("drive@example.com"))
        // Two syncs first create, then update the Drive copy, so Drive ends with "b" before "a".
        add("a")
        runBlocking { DriveService.syncUp(context) }
        add("b")
        runBlocking { DriveService.syncUp(context) }
        // Clears local history and signs out, leaving only a guest entry that must not appear in
        // the restored list.
        HistoryManager.clearHistory(context)
        AuthManager.logout(context)
        add("guest")

        compose.openMenu("Đăng nhập")
        compose.onNodeWithText("ĐĂNG NHẬP VỚI GOOGLE").performClick()
        compose.waitUntil(5_000) { userCodes().isNotEmpty() }
        compose.onNodeWithText("Truy cập ${base}device và nhập mã:").assertExists()
        // single() also checks that exactly one user code is on screen.
        StandIn.verify(userCodes().single(), "drive@example.com")
        compose.waitText("drive@example.com", substring = true)
        // After sign-in the local history must become the Drive copy, newest first, with the guest
        // entry gone.
        compose.waitUntil(5_000) { slugs() == listOf("b", "a") }

        compose.onNodeWithText("ĐĂNG XUẤT").performClick()
        compose.onNodeWithText("ĐĂNG NHẬP VỚI GOOGLE").assertExists()
        // Log-out must bring back the guest history that existed before sign-in.
        assertEquals(listOf("guest"), slugs())
    }

    @Test
    fun deniedCodeEndsPollingAndNothingSyncsWithoutUser() {
        // A denied code must make polling return false and leave no current user.
        assertFalse(signIn("nobody@example.com", "deny"))
        assertNull(AuthManager.getCurrentUser())
        add("guest")
        // The stand-in refuses Drive calls without a token, so syncUp would throw if it sent one.
        runBlocking { DriveService.syncUp(context); DriveService.syncDown(context) }
        assertEquals(listOf("guest"), slugs())
    }
}
