/*
 * Navigation options that reuse the destination already on top instead of stacking a duplicate.
 */
package com.pririren.movieapp

import androidx.navigation.NavOptionsBuilder

object SingleTopNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
    }
}
