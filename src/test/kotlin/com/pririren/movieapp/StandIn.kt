package com.pririren.movieapp

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Starts stubs/server.py once per test JVM and points the app's address settings at it. */
object StandIn {
    /**
     * Lazy, so the server starts once per JVM, at the first test that reads url.
     */
    val url: String by lazy {
        // Port 0 lets the server choose. Its first output line must read "PORT <n>".
        val process = ProcessBuilder("python3", "stubs/server.py", "0").redirectErrorStream(true).start()
        // Stops the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val port = process.inputStream.bufferedReader().readLine().removePrefix("PORT ").trim()
        val base = "http://127.0.0.1:$port/"
        listOf("movieapp.api.url", "movieapp.google.oauth.url", "movieapp.google.api.url").forEach { System.setProperty(it, base) }
        base
    }

    /** Answers the stand-in's verification page as a person would on a phone. */
    fun verify(userCode: String, email: String, action: String = "approve") {
        val c = URL(url + "device").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // The code and email are URL-encoded; action is sent exactly as given.
        c.outputStream.write("user_code=${URLEncoder.encode(userCode, "UTF-8")}&email=${URLEncoder.encode(email, "UTF-8")}&action=$action".toByteArray())
        // Any status other than 200 throws IllegalStateException and fails the calling test.
        check(c.responseCode == 200)
    }
}

fun ComposeTestRule.waitText(text: String, substring: Boolean = false) =
    waitUntil(15_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Scrolls the sidebar to the entry labelled [label] and opens it. */
fun ComposeTestRule.openMenu(label: String) {
    onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasContentDescription(label))
    onNodeWithContentDescription(label).performClick()
}

/**
 * Depth-first, each parent listed before its children.
 */
fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** The first view of type T in the activity's window. */
inline fun <reified T : View> AndroidComposeTestRule<*, MainActivity>.view(): T? =
    runOnUiThread { views(activity.window.decorView).filterIsInstance<T>().firstOrNull() }
