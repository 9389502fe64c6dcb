/*
 * Restores the screen when the player effect leaves composition. It stops seeking through
 * stopSeeking with the shared job and direction, clears the forced orientation, shows the system
 * bars again, and tears down the held WebView. A null activity or insets controller skips only its
 * own step.
 */
package com.pririren.movieapp

import android.app.Activity
import android.content.pm.ActivityInfo
import android.webkit.WebView

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import kotlinx.coroutines.Job

class PlayerDisposal(
    private val activity: Activity?,
    private val insetsController: WindowInsetsControllerCompat?,
    private val seekJob: MutableState<Job?>,
    private val seekDir: MutableIntState,
    private val webViewRef: MutableState<WebView?>
) : DisposableEffectResult {
    override fun dispose() {
        stopSeeking(seekJob, seekDir)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        insetsController?.show(WindowInsetsCompat.Type.systemBars())
        // The current page is unloaded before the WebView is destroyed; if webViewRef is null,
        // both calls are skipped.
        webViewRef.value?.loadUrl("about:blank")
        webViewRef.value?.destroy()
    }
}
