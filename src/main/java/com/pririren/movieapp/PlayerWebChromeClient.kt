/*
 * WebChromeClient with no overrides, so every callback keeps the platform default.
 */
package com.pririren.movieapp

import android.webkit.WebChromeClient

class PlayerWebChromeClient internal constructor() : WebChromeClient()
