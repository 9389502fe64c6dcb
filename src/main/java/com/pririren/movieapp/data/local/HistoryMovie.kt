/*
 * Stored history entry; timeAdded defaults to construction time in epoch milliseconds.
 */
package com.pririren.movieapp.data.local

data class HistoryMovie(
    val slug:      String,
    val name:      String,
    val thumbUrl:  String,
    val timeAdded: Long = System.currentTimeMillis()
)
