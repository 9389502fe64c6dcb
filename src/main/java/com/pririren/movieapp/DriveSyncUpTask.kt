package com.pririren.movieapp

import android.content.Context

import com.pririren.movieapp.data.auth.DriveService

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body for DriveService.syncUp; catching here stops a sync exception from reaching and
 * cancelling the launching scope.
 */
class DriveSyncUpTask(
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Push local data to the cloud; failures are only logged
        try {
            // This runs in the launching coroutine; this class adds no dispatcher of its own.
            DriveService.syncUp(context)
        } catch (e: Exception) {
            // On Android this stack trace shows up in logcat under System.err.
            e.printStackTrace()
        }
    }
}
