package com.pririren.movieapp

/**
 * Value-change callback that discards every value, so the slider position is driven only by state.
 */
internal object TimelineValueChange : (Float) -> Unit {
    /**
     * Slider input is dropped here; the arrow keys move scrubTime instead.
     */
    override fun invoke(value: Float) {
        // Value changes are ignored
    }
}
