/*
 * Starts the app and shows its screens: MainActivity sets up AppSettings and AuthManager, then
 * sets Compose content with a dark theme holding the navigation graph and an update checker.
 * AppNavigation maps route strings to screens. Routes with a trailing segment declare it as a
 * string argument, and every screen receives only the shared controller. UpdateCheckerUI reads the
 * installed version name, asks AppUpdater once for newer release info, and shows a dialog that can
 * open the returned URL in a browser.
 */
package com.pririren.movieapp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.pririren.movieapp.data.auth.AuthManager
import com.pririren.movieapp.ui.screens.login.LoginScreen

// --- ĐIỀU HƯỚNG ---
@Composable
fun AppNavigation() {
    val navController = rememberNavController()
    
    // The back stack starts at "home_new", so pressing back from any screen opened from here
    // returns to the home screen.
    NavHost(navController = navController, startDestination = "home_new") {
        // Trang chủ
        composable("home_new") { 
            HomeNewScreen(
                navController = navController
            ) 
        }
        composable("search") { com.pririren.movieapp.ui.screens.search.SearchScreen(navController) }
        
        // The four list routes share the shape list/<kind>/{slug}. Each has its own fixed prefix,
        // so a route such as "list/quoc-gia/x" can only match one of them.
        composable(
            "list/danh-sach/{slug}",
            arguments = listOf(navArgument("slug") { type = NavType.StringType })
        ) { 
            com.pririren.movieapp.ui.screens.list.ListDanhSachScreen(navController) 
        }
        composable(
            "detail/{slug}",
            arguments = listOf(navArgument("slug") { type = NavType.StringType })
        ) { com.pririren.movieapp.ui.screens.detail.DetailScreen(navController) }
        // The value fills a single path segment, so callers must keep it free of unescaped slashes
        // for this route to match.
        composable(
            "player/{encoded}",
            arguments = listOf(navArgument("encoded") { type = NavType.StringType })
        ) { com.pririren.movieapp.ui.screens.player.PlayerScreen(navController) }
        composable(
            "list/the-loai/{slug}",
            arguments = listOf(navArgument("slug") { type = NavType.StringType })
        ) { com.pririren.movieapp.ui.screens.list.ListTheLoaiScreen(navController) }
        
        composable(
            "list/quoc-gia/{slug}",
            arguments = listOf(navArgument("slug") { type = NavType.StringType })
        ) { com.pririren.movieapp.ui.screens.list.ListQuocGiaScreen(navController) }
        composable(
            "list/nam-phat-hanh/{slug}",
            arguments = listOf(navArgument("slug") { type = NavType.StringType })
        ) { com.pririren.movieapp.ui.screens.list.ListNamPhatHanhScreen(navController) }

        // Đăng nhập & Cá nhân
        composable("login") { LoginScreen(navController) }
        composable("history") { 
            com.pririren.movieapp.ui.screens.history.HistoryScreen(navController) 
        }
        composable("donate") { DonateScreen(navController) }
    }
}

@Composable
fun UpdateCheckerUI(context: Context) {
    val scope = rememberCoroutineScope()
    // Stays null until the update check returns a result, and it survives recomposition through
    // remember.
    var updateInfo by remember { mutableStateOf<UpdateInfo?>(null) }
    var showDialog by remember { mutableStateOf(false) }
    
    // Computed once per composition. Any exception, such as a missing package, falls back to "1.0"
    // for the comparison.
    val currentVersion = remember {
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) { "1.0" }
    }

    // The Unit key runs the check once when this composable enters composition. A null result
    // leaves both states unchanged, so no dialog appears.
    LaunchedEffect(Unit) {
        AppUpdater(context).checkUpdate(currentVersion)?.let {
            updateInfo = it
            showDialog = true
        }
    }

    // Closing the dialog clears only showDialog and keeps updateInfo. Because the effect does not
    // run again, the dialog stays closed for the rest of this composition.
    if (showDialog && updateInfo != null) {
        // The confirm button opens the update URL with ACTION_VIEW and then closes the dialog. The
        // dismiss button only closes it. The body falls back to a default message when there are
        // no notes.
        AlertDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        // Chức năng cập nhật (Mở trình duyệt để tải APK)
                        val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(updateInfo!!.url))
                        context.startActivity(intent)
                        showDialog = false
                    }
                ) {
                    Text("Cập nhật ngay", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDialog = false }) {
                    Text("Để sau")
                }
            },
            title = { Text("Cập nhật mới: ${updateInfo?.version}") },
            text = { Text(updateInfo?.notes ?: "Có bản cập nhật mới!") }
        )
    }
}

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both managers are set up before setContent, so any screen composed afterwards finds them
        // ready.
        AppSettings.init(this)
        AuthManager.init(this)
        setContent {
            MaterialTheme(colorScheme = darkColorScheme()) {
                AppNavigation()
                // Composed after the navigation host inside the same theme, so its dialog appears
                // over whichever screen is showing. It is given the activity as its Context to
                // start the browser intent.
                UpdateCheckerUI(this)
            }
        }
    }
}
