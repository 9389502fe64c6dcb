/*
 * Backs out of the player: pops the navigation back stack, or finishes the activity when nothing
 * was popped.
 */
package com.pririren.movieapp

import android.app.Activity
import androidx.navigation.NavController

class PlayerBackAction(
    private val navController: NavController,
    private val activity: Activity?
) : () -> Unit {
    override fun invoke() {
        val popped = navController.popBackStack()
        if (!popped) {
            activity?.finish()
        }
    }
}
