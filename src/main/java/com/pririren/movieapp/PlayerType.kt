/*
 * Two playback modes: an embedded WebView or the ExoPlayer library.
 */
package com.pririren.movieapp

enum class PlayerType { WEBVIEW, EXOPLAYER }
