/*
 * Holds an app update's version, URL and notes, where notes may be null.
 */
package com.pririren.movieapp

data class UpdateInfo(
    val version: String,
    val url: String,
    val notes: String?
)
