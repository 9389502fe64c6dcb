package com.pririren.movieapp

/**
 * Callback that does nothing when invoked.
 */
internal object ScreensPlayerScreenClosure5x2x1x2x5 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
