package com.pririren.movieapp

import android.webkit.WebChromeClient

/**
 * Only the default WebChromeClient behaviour is used.
 */
class ScreensPlayerScreenClosure5x1x1x3 internal constructor() : WebChromeClient()
