package com.pririren.movieapp

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class UpdateTest {
    // Set before the rule starts MainActivity, whose update check reads it.
    init { System.setProperty("movieapp.update.url", StandIn.url + "update.json") }
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Clearing the property keeps this address, including the one switched in by the second test,
     * from reaching other test classes run in the same JVM.
     */
    @After fun clear() { System.clearProperty("movieapp.update.url") }

    @Test
    fun newerVersionShowsDialogAndOpensDownload() {
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Cập nhật mới: 1.10").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Cập nhật ngay").performClick()
        // Robolectric records started activities instead of opening them, so the intent fired by
        // the button is read back here.
        val intent = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.startsWith(StandIn.url))
    }

    @Test
    fun versionsCompareByNumericParts() = runBlocking {
        // runBlocking lets the suspending checks run one after another inside a plain JUnit test.
        val updater = AppUpdater(compose.activity)
        // With numeric parts, 1.9 is older than 1.10 because 9 < 10, so an update is expected
        // here.
        assertNotNull(updater.checkUpdate("1.9"))
        assertNotNull(updater.checkUpdate("1"))
        assertNull(updater.checkUpdate("1.10"))
        // 1.10.0 counts as equal to 1.10, so a missing trailing part acts like zero.
        assertNull(updater.checkUpdate("1.10.0"))
        assertNull(updater.checkUpdate("2"))
        // The check against this other address is expected to return null rather than throw.
        System.setProperty("movieapp.update.url", "http://127.0.0.1:1/update.json")
        assertNull(updater.checkUpdate("1.0"))
    }
}
