/*
 * Plays an episode link full-screen, either in ExoPlayer or in a WebView page whose HTML video is
 * driven by on-screen controls built for a D-pad remote. On entry it asks for sensor landscape and
 * hides the system bars for both players. The WebView path then polls the page's video once a
 * second through POLL_JS and feeds the time, duration and playing state into Compose state, which
 * the labels and timeline read. A root key filter counts presses, brings hidden controls back and
 * moves D-pad focus through FocusRequesters, while the click, focus and key handler objects share
 * the same states and the WebView reference.
 */
package com.pririren.movieapp.ui.screens.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.*
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import com.pririren.movieapp.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.URLDecoder

/**
 * Returns "time|duration|paused" for the page's first video element, or an empty string while the
 * page has none.
 */
private const val POLL_JS = "(function(){var v=document.querySelector('video');return v?(v.currentTime+'|'+v.duration+'|'+v.paused):''})()"

@Composable
fun PlayerScreen(navController: NavController) {
    val context = LocalContext.current
    val activity = context as? Activity
    // The link arrives URL-encoded in the "encoded" argument; a missing argument decodes to an
    // empty string. Remembering it means the decode runs once.
    val link = remember { URLDecoder.decode(navController.currentBackStackEntry?.arguments?.getString("encoded").orEmpty(), "UTF-8") }
    val scope = rememberCoroutineScope()
    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    val isControlsVisible = remember { mutableStateOf(true) }
    // Four separate flags made in one list and destructured by position, so the order here fixes
    // which state is which.
    val (pageReady, isPlaying, isZoomed, isScrubbing) = remember { List(4) { mutableStateOf(false) } }
    val (currentTime, scrubTime) = remember { List(2) { mutableFloatStateOf(0f) } }
    // Starts at 1 so the timeline range 0..duration is not empty before the first poll reports the
    // real length.
    val duration = remember { mutableFloatStateOf(1f) }
    val seekDir = remember { mutableIntStateOf(0) }
    // Holds the hold-to-seek coroutine; the timeline key handler and the disposal object both get
    // it.
    val seekJob = remember { mutableStateOf<Job?>(null) }
    val (prevFocused, playPauseFocused, nextFocused, timelineFocused) = remember { List(4) { mutableStateOf(false) } }
    val (playPauseRequester, timelineRequester, prevRequester, nextRequester, aspectRatioRequester) = remember { List(5) { FocusRequester() } }
    // Never shown; it exists only as a key of the auto-hide effect below.
    val keyPresses = remember { mutableIntStateOf(0) }
    val onBack = remember { PlayerBackAction(navController, activity) }

    // Landscape without system bars while playing; the dispose closure undoes it.
    val insetsController = remember { activity?.window?.let { WindowCompat.getInsetsController(it, it.decorView) } }
    // Runs before the player choice, so the ExoPlayer path also gets landscape, hidden bars and
    // the disposal, and the BackHandler is registered for both paths.
    DisposableEffect(Unit) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        insetsController?.hide(WindowInsetsCompat.Type.systemBars())
        PlayerDisposal(activity, insetsController, seekJob, seekDir, webViewRef)
    }
    BackHandler(onBack = onBack)

    // Early return: the ExoPlayer path composes none of the WebView effects, key routing or
    // controls below.
    if (AppSettings.selectedPlayer == PlayerType.EXOPLAYER) {
        ExoPlayerBox(link)
        return
    }

    // Once the page is ready: play/pause takes focus and the video's state is polled every second.
    LaunchedEffect(pageReady.value) {
        // Focus moves in a child coroutine so the polling loop starts at once.
        if (pageReady.value) launch(block = FocusPlayPauseOnPageReady(playPauseRequester))
        // The loop re-reads the state each pass; a change of pageReady also restarts this effect
        // and cancels the running loop.
        while (pageReady.value) {
            webViewRef.value?.evaluateJavascript(POLL_JS, PlayerPollCallback(currentTime, duration, isPlaying))
            delay(1000)
        }
    }
    LaunchedEffect(Unit, block = FocusPlayPauseOnStart(playPauseRequester))
    // Controls hide after 5 idle seconds while playing; every key press restarts the wait.
    LaunchedEffect(isControlsVisible.value, isPlaying.value, keyPresses.intValue) {
        // Each key press bumps keyPresses, which restarts this effect and its 5 s wait. A pause
        // also restarts it and fails the check, so the controls stay up while paused.
        if (isControlsVisible.value && isPlaying.value) {
            delay(5000)
            isControlsVisible.value = false
        }
    }

    Box(
        Modifier.fillMaxSize().background(Color.Black).onPreviewKeyEvent { e ->
            if (e.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
            // Counted before any early return, so even the press that reveals the controls resets
            // the hide timer.
            keyPresses.intValue++
            // While hidden, a key press only brings the controls back, with focus on play/pause.
            if (!isControlsVisible.value) {
                isControlsVisible.value = true
                scope.launch(block = FocusPlayPauseOnReveal(playPauseRequester))
                // Consumed, so a key pressed while the controls are invisible never triggers the
                // control that happens to be focused.
                return@onPreviewKeyEvent true
            }
            // ENTER on the timeline commits there and returns to play/pause; the D-pad moves
            // between the playback buttons, the zoom button above and the timeline below.
            if (e.key == Key.Enter || e.key == Key.DirectionCenter) {
                if (timelineFocused.value && pageReady.value) scope.launch(block = FocusPlayPauseAfterTimelineEnter(playPauseRequester))
                // Not consumed, so the focused control still gets ENTER: the timeline handler
                // commits the seek and buttons click.
                return@onPreviewKeyEvent false
            }
            val pp = playPauseFocused.value
            val move: (suspend (CoroutineScope) -> Unit)? = when (e.key) {
                // DOWN from play/pause or either episode button goes to the timeline; from any
                // other control the key falls through to default focus search.
                Key.DirectionDown -> if (pp) FocusTimelineFromPlayPause(timelineRequester)
                    else if (prevFocused.value || nextFocused.value) FocusTimelineFromEpisodeButton(timelineRequester) else null
                Key.DirectionUp -> if (pp || prevFocused.value || nextFocused.value) FocusAspectRatioButton(aspectRatioRequester) else null
                Key.DirectionLeft -> if (pp) FocusPreviousEpisodeFromPlayPause(prevRequester)
                    else if (nextFocused.value) FocusPlayPauseFromNextEpisode(playPauseRequester) else null
                Key.DirectionRight -> if (pp) FocusNextEpisodeFromPlayPause(nextRequester)
                    else if (prevFocused.value) FocusPlayPauseFromPreviousEpisode(playPauseRequester) else null
                else -> null
            }
            // True, which consumes the key, only when a focus move was launched; when move is
            // null, false lets Compose's own focus search handle the key.
            move?.let { scope.launch(block = it) } != null
        }
    ) {
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    // JavaScript is needed for POLL_JS and the click scripts; DOM storage and
                    // gesture-free playback let the page start its video itself.
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.mediaPlaybackRequiresUserGesture = false
                    // The remote drives the Compose controls, not the page.
                    isFocusable = false
                    webViewClient = PlayerWebViewClient(pageReady)
                    webChromeClient = PlayerWebChromeClient()
                    // Stored so the polling loop and every click handler reach this page; the
                    // factory runs only when the view is first created.
                    webViewRef.value = this
                    loadUrl(link)
                }
            },
            modifier = Modifier.fillMaxSize()
        )
        // Alpha 0 only makes the controls invisible: they stay laid out and focusable, which is
        // why the key filter reveals them first.
        Column(
            Modifier.fillMaxSize().alpha(if (isControlsVisible.value) 1f else 0f).padding(24.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // onKeyEvent runs after the focused button and the root preview filter have seen the
            // key.
            Row(
                Modifier.onKeyEvent(TopBarKeyHandler(scope, nextRequester)),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                CtlButton("Quay lại", onBack)
                CtlButton("Zoom", ZoomClick(context, isZoomed, webViewRef), Modifier.focusRequester(aspectRatioRequester))
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    CtlButton("⏪ 10s", RewindClick(pageReady, webViewRef, currentTime))
                    CtlButton(
                        "Tập trước",
                        PreviousEpisodeClick(scope, pageReady, isControlsVisible, webViewRef, prevRequester),
                        Modifier.focusRequester(prevRequester).onFocusChanged(PreviousEpisodeFocusListener(prevFocused))
                    )
                    CtlButton(
                        if (isPlaying.value) "Tạm dừng" else "Phát",
                        PlayPauseClick(isControlsVisible, isPlaying, webViewRef),
                        Modifier.focusRequester(playPauseRequester).onFocusChanged(PlayPauseFocusListener(playPauseFocused))
                    )
                    CtlButton(
                        "Tập sau",
                        NextEpisodeClick(scope, pageReady, isControlsVisible, webViewRef, nextRequester),
                        Modifier.focusRequester(nextRequester).onFocusChanged(NextEpisodeFocusListener(nextFocused))
                    )
                    CtlButton("10s ⏩", ForwardClick(pageReady, webViewRef, currentTime, duration))
                }
                // While scrubbing, the thumb and time label follow scrubTime, so polls that update
                // currentTime do not pull the thumb back mid-seek.
                val shown = if (isScrubbing.value) scrubTime.floatValue else currentTime.floatValue
                // For example, shown 75 with duration 300 reads "1:15 / 5:00".
                Text("${clock(shown)} / ${clock(duration.floatValue)}", color = Color.White)
                // Its value only follows the states; the timeline key handler intercepts D-pad
                // presses in the preview pass to scrub and commit.
                Slider(
                    value = shown,
                    onValueChange = TimelineValueChange,
                    onValueChangeFinished = TimelineValueChangeFinished,
                    valueRange = 0f..duration.floatValue,
                    modifier = Modifier.fillMaxWidth().focusRequester(timelineRequester)
                        .onFocusChanged(TimelineFocusListener(timelineFocused, isScrubbing, currentTime, scrubTime, duration, webViewRef))
                        .onPreviewKeyEvent(
                            TimelineKeyHandler(
                                scope, pageReady, isControlsVisible, seekDir, seekJob, isScrubbing,
                                scrubTime, currentTime, duration, webViewRef, playPauseRequester
                            )
                        )
                )
            }
        }
    }
}

// A text button that turns white while focused, so the remote's position is visible.
@Composable
private fun CtlButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Remembered per button, so only the focused button turns white.
    var focused by remember { mutableStateOf(false) }
    Button(
        onClick = onClick,
        modifier = modifier.onFocusChanged { focused = it.isFocused },
        colors = ButtonDefaults.buttonColors(
            containerColor = if (focused) Color.White else Color(0x99333333),
            contentColor = if (focused) Color.Black else Color.White
        )
    ) { Text(text) }
}

/**
 * Truncates to whole seconds and never rolls minutes into hours: 75.9 gives "1:15", 3700 gives
 * "61:40".
 */
private fun clock(s: Float): String = "%d:%02d".format(s.toInt() / 60, s.toInt() % 60)

// ExoPlayer plays the stream link directly; it is released when the screen leaves.
@Composable
private fun ExoPlayerBox(link: String) {
    val context = LocalContext.current
    // Remembered so one player is built for the life of this box; playWhenReady starts playback as
    // soon as preparation finishes.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(link))
            prepare()
            playWhenReady = true
        }
    }
    // Keyed on the player, so release runs exactly once, when the box leaves composition.
    DisposableEffect(player) { onDispose { player.release() } }
    AndroidView(factory = { PlayerView(it).apply { this.player = player } }, Modifier.fillMaxSize())
}
