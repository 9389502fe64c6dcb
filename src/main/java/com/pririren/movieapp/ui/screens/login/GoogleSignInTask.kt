/*
 * Builds a suspend block for Google sign-in with a device code. It asks AuthManager for a code and
 * puts it in codeData so the screen can show it, then waits while the token is polled. On success
 * it starts a Drive sync and sets isLoggedIn. isLoading is cleared after the try block, so that
 * happens on normal return and after any caught Exception.
 */
package com.pririren.movieapp.ui.screens.login

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.pririren.movieapp.data.auth.AuthManager
import com.pririren.movieapp.data.auth.DeviceCodeResponse
import com.pririren.movieapp.data.auth.DriveService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Đăng nhập Google bằng mã thiết bị; thành công thì đồng bộ dữ liệu Drive.
 */
internal fun googleSignInTask(context: Context, codeData: MutableState<DeviceCodeResponse?>, isLoggedIn: MutableState<Boolean>, isLoading: MutableState<Boolean>): suspend CoroutineScope.() -> Unit = {
    try {
        val response = AuthManager.requestDeviceCode()
        if (response != null) {
            codeData.value = response
            // Suspends until polling ends, using the interval that came back with the code.
            val success = AuthManager.pollForToken(response.device_code, response.interval, context)
            if (success) {
                // The sync runs in its own coroutine, so isLoggedIn is set without waiting for it
                // to finish.
                GlobalScope.launch { DriveService.syncDown(context) }
                isLoggedIn.value = true
            } else {
                // Clearing the code removes the shown code after a failed or timed-out poll.
                codeData.value = null
                Toast.makeText(context, "Hết thời gian chờ hoặc thất bại!", Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(context, "Lỗi kết nối Google!", Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    isLoading.value = false
}
