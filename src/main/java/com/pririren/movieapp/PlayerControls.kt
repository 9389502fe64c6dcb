package com.pririren.movieapp

import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// PLACEHOLDER
internal fun runJs(webViewRef: MutableState<WebView?>, js: String) { TODO() }
internal fun setIsControlsVisible(s: MutableState<Boolean>, v: Boolean) { TODO() }
internal fun readIsPlaying(s: MutableState<Boolean>): Boolean = TODO()
internal fun setIsPlaying(s: MutableState<Boolean>, v: Boolean) { TODO() }
internal fun readPageReady(s: MutableState<Boolean>): Boolean = TODO()
internal fun setCurrentTime(s: MutableFloatState, v: Float) { TODO() }
internal fun readCurrentTime(s: MutableFloatState): Float = TODO()
internal fun readDuration(s: MutableFloatState): Float = TODO()
internal fun setPrevEpisodeFocused(s: MutableState<Boolean>, v: Boolean) { TODO() }
internal fun setPlayPauseFocused(s: MutableState<Boolean>, v: Boolean) { TODO() }
internal fun setNextEpisodeFocused(s: MutableState<Boolean>, v: Boolean) { TODO() }
internal fun setTimelineFocused(s: MutableState<Boolean>, v: Boolean) { TODO() }
internal fun setIsScrubbing(s: MutableState<Boolean>, v: Boolean) { TODO() }
internal fun readIsScrubbing(s: MutableState<Boolean>): Boolean = TODO()
internal fun setScrubTime(s: MutableFloatState, v: Float) { TODO() }
internal fun readScrubTime(s: MutableFloatState): Float = TODO()
internal fun setVideoTime(duration: MutableFloatState, webViewRef: MutableState<WebView?>, currentTime: MutableFloatState, t: Float) { TODO() }
internal fun startSeeking(scope: CoroutineScope, seekDir: MutableIntState, seekJob: MutableState<Job?>, isScrubbing: MutableState<Boolean>, scrubTime: MutableFloatState, currentTime: MutableFloatState, duration: MutableFloatState, webViewRef: MutableState<WebView?>, dir: Int) { TODO() }
internal fun stopSeeking(seekJob: MutableState<Job?>, seekDir: MutableIntState) { TODO() }
internal fun clickPreviousEpisode(pageReady: MutableState<Boolean>, isControlsVisible: MutableState<Boolean>, webViewRef: MutableState<WebView?>) { TODO() }
internal fun clickNextEpisode(pageReady: MutableState<Boolean>, isControlsVisible: MutableState<Boolean>, webViewRef: MutableState<WebView?>) { TODO() }
