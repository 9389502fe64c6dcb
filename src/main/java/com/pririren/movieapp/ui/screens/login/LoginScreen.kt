/*
 * Shows the sign-in state for a device-code login and renders one of three views, checked in this
 * order: the signed-in account with log-out and back buttons, the pending verification URL and
 * user code, or a sign-in button. Three remembered states pick the branch. The sign-in coroutine
 * receives all three of them, and log-out clears both the code and the login flag so the button
 * view comes back.
 */
package com.pririren.movieapp.ui.screens.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.pririren.movieapp.data.auth.AuthManager
import com.pririren.movieapp.data.auth.DeviceCodeResponse
import kotlinx.coroutines.launch

@Composable
fun LoginScreen(navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val codeData = remember { mutableStateOf<DeviceCodeResponse?>(null) }
    // Read from AuthManager only on first composition; afterwards the flag changes only through
    // the log-out click or the sign-in task that receives it.
    val isLoggedIn = remember { mutableStateOf(AuthManager.getCurrentUser() != null) }
    val isLoading = remember { mutableStateOf(false) }
    // Snapshot of the pending code for this composition, so the null check and the two Text reads
    // below use the same value.
    val code = codeData.value

    Column(
        Modifier.fillMaxSize().background(Color(0xFF101010)),
        verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isLoggedIn.value) {
            Text("Đã đăng nhập: ${AuthManager.getCurrentUser()?.email}", color = Color.White, fontSize = 22.sp)
            // Log-out also drops any old code, so the next render falls through to the sign-in
            // button instead of a stale user code.
            LoginButton(LoginButtonLabels.logoutLabel) {
                AuthManager.logout(context)
                codeData.value = null
                isLoggedIn.value = false
            }
            LoginButton(LoginButtonLabels.backLabel) { navController.popBackStack() }
        } else if (code != null) {
            Text("Truy cập ${code.verification_url} và nhập mã:", color = Color.LightGray, fontSize = 20.sp)
            Text(code.user_code, color = Color.White, fontSize = 48.sp, letterSpacing = 4.sp)
            Text("Đang chờ xác nhận...", color = Color.Gray)
        } else {
            LoginButton(LoginButtonLabels.googleSignInLabel) {
                // Guards against launching a second sign-in task while one is still running, since
                // repeated presses on the remote would otherwise start parallel requests.
                if (!isLoading.value) {
                    isLoading.value = true
                    // The task gets the code, login and loading states so it can update the screen
                    // from inside the coroutine.
                    scope.launch(block = googleSignInTask(context, codeData, isLoggedIn, isLoading))
                }
            }
            // Only shown while the task runs and no code has arrived yet, because a non-null code
            // switches to the middle branch.
            if (isLoading.value) Text("Đang kết nối...", color = Color.Gray)
        }
    }
}

// Highlighted when focused, so the D-pad position shows.
@Composable
private fun LoginButton(content: @Composable BoxScope.() -> Unit, onClick: () -> Unit) {
    // Remembered per button, so each button tracks only its own focus.
    val focused = remember { mutableStateOf(false) }
    Box(
        Modifier.background(if (focused.value) Color(0xFF3D5AFE) else Color(0xFF333333), RoundedCornerShape(8.dp))
            .onFocusChanged { focused.value = it.isFocused }
            .clickable(onClick = onClick)
    ) {
        // Makes white the default colour for any text in the label slot, matching both background
        // shades.
        CompositionLocalProvider(LocalContentColor provides Color.White) { content() }
    }
}
