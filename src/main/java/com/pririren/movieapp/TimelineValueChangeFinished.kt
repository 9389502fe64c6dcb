/*
 * A no-op callback for when a timeline value change finishes.
 */
package com.pririren.movieapp

internal object TimelineValueChangeFinished : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
