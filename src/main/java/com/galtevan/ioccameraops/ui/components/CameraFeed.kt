package com.galtevan.ioccameraops.ui.components

import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.SubcomposeAsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.galtevan.ioccameraops.data.Camera
import com.galtevan.ioccameraops.data.CameraStatus
import com.galtevan.ioccameraops.ui.theme.IOCColors
import kotlinx.coroutines.delay

/**
 * Camera feed component.
 * Shows: HLS video stream for live cameras,
 *        snapshot image (polled every refreshIntervalMs) otherwise.
 * Overlay: live/snapshot indicator, camera ID, PTZ badge.
 */
@Composable
fun CameraFeed(
    camera: Camera,
    modifier: Modifier = Modifier,
    useHls: Boolean = true,
    hideOverlay: Boolean = false,
    refreshIntervalMs: Long = 30_000L,  // default 30s
    refreshKey: Int = 0,                 // overrides the internal refresh counter when positive
    playing: Boolean = true,             // false pauses the stream and the snapshot refresh
    compact: Boolean = false             // small thumbnail, drawn without the overlay
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(IOCColors.bg)
    ) {
        // Order matters: OFFLINE wins even for live cameras, and HLS needs a live camera, a stream
        // URL and useHls. Otherwise a snapshot is used if present, and the placeholder is used
        // last.
        when {
            camera.status == CameraStatus.OFFLINE -> {
                OfflineView(camera, Modifier.fillMaxSize())
            }
            camera.isLive && camera.hlsUrl != null && useHls -> {
                HlsPlayer(url = camera.hlsUrl, modifier = Modifier.fillMaxSize(), playing = playing)
            }
            camera.snapshotUrl != null -> {
                SnapshotView(camera = camera, modifier = Modifier.fillMaxSize(), hideOverlay = hideOverlay, refreshIntervalMs = refreshIntervalMs, refreshKey = refreshKey, playing = playing)
            }
            else -> {
                PlaceholderView(camera, Modifier.fillMaxSize())
            }
        }

        // Corner overlay
        if (!hideOverlay && !compact && camera.status != CameraStatus.OFFLINE) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Live dot or snapshot indicator
                if (camera.isLive && camera.hlsUrl != null && useHls) {
                    // A 6dp box clipped with a 3dp corner radius renders as a circle.
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(IOCColors.err)
                    )
                    Text("LIVE", color = Color.White, fontSize = 9.sp,
                        fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                } else {
                    Text("IMG", color = Color.White.copy(alpha = 0.7f), fontSize = 9.sp,
                        fontFamily = FontFamily.Monospace)
                }
                Text("·", color = Color.White.copy(alpha = 0.5f), fontSize = 9.sp)
                Text(camera.id, color = Color.White.copy(alpha = 0.9f), fontSize = 9.sp,
                    fontFamily = FontFamily.Monospace)
            }

            // PTZ badge if applicable
            if (camera.ptz) {
                Box(modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
                    .background(Color.Transparent)
                    .padding(horizontal = 4.dp, vertical = 1.dp)
                ) {
                    Text("PTZ", color = IOCColors.primary, fontSize = 8.sp,
                        fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                }
            }
        }
    }
}

@Composable
private fun SnapshotView(camera: Camera, modifier: Modifier, hideOverlay: Boolean = false, refreshIntervalMs: Long = 30_000L, refreshKey: Int = 0, playing: Boolean = true) {
    // Auto-refresh counter — increments on interval, triggers new image fetch
    var internalRefreshKey by remember { mutableIntStateOf(0) }
    val context = LocalContext.current

    // Auto-refresh timer
    LaunchedEffect(camera.snapshotUrl, refreshIntervalMs, playing) {
        // Paused: no ticks until playing turns true again.
        if (!playing) return@LaunchedEffect
        // The first delay comes before the loop, so the initial image loads with key 0 and the
        // first bump lands one interval later. The effect restarts when the URL, interval or playing
        // changes, but the counter keeps its value.
        delay(refreshIntervalMs)
        while (true) {
            internalRefreshKey++
            delay(refreshIntervalMs)
        }
    }

    // Parent-provided refreshKey takes precedence when positive, else the internal tick
    val cacheBuster = if (refreshKey > 0) refreshKey else internalRefreshKey

    // Append cache-buster to URL — disable Coil caching so each refresh fetches fresh
    val url = remember(camera.snapshotUrl, cacheBuster) {
        // The URL already carries a query, so the parameter is appended with '&'. For example,
        // "snap.jpg?ch=1" at key 3 becomes "snap.jpg?ch=1&_t=3", and "snap.jpg" becomes
        // "snap.jpg?_t=3". The non-null assertion relies on the caller reaching this view only
        // when snapshotUrl is set.
        val separator = if (camera.snapshotUrl!!.contains('?')) '&' else '?'
        "${camera.snapshotUrl}${separator}_t=$cacheBuster"
    }

    // The request is rebuilt only when the URL changes, so each tick or parent key change triggers
    // exactly one new fetch. With both caches disabled, Coil cannot serve a stale frame for a URL
    // it has seen before.
    val request = remember(url) {
        ImageRequest.Builder(context)
            .data(url)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .diskCachePolicy(CachePolicy.DISABLED)
            .crossfade(false)
            .build()
    }

    // Both the loading and error slots fill the same area, so the layout does not jump. A failed
    // fetch falls back to the placeholder.
    SubcomposeAsyncImage(
        model = request,
        contentDescription = camera.name,
        modifier = modifier.fillMaxWidth(),
        contentScale = ContentScale.Crop,
        loading = {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .background(Color(0xFF0C1220)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = IOCColors.primary, strokeWidth = 2.dp)
            }
        },
        error = {
            Log.e("CameraFeed", "Coil error for ${camera.snapshotUrl}: ${it.result.throwable}")
            PlaceholderView(camera, modifier)
        }
    )
}

@Composable
private fun HlsPlayer(url: String, modifier: Modifier, playing: Boolean) {
    val context = LocalContext.current
    // A player is created for each url while this composable stays in composition. It is released
    // by the DisposableEffect below.
    val exoPlayer = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(Uri.parse(url)))
            // Looping restarts playback if the stream reports an end.
            repeatMode = Player.REPEAT_MODE_ALL
            volume = 0f
            // prepare() starts buffering, and playWhenReady makes playback begin as soon as enough
            // data is available.
            prepare()
            playWhenReady = true
        }
    }

    // Pausing keeps the player and its buffer; resuming plays on from there.
    LaunchedEffect(exoPlayer, playing) { exoPlayer.playWhenReady = playing }

    // Keyed on the player, this releases it when the url changes or the feed leaves composition; a
    // released player must not be touched afterwards.
    DisposableEffect(exoPlayer) {
        onDispose { exoPlayer.release() }
    }

    AndroidView(
        factory = { ctx ->
            PlayerView(ctx).apply {
                useController = false
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        },
        modifier = modifier.fillMaxWidth(),
        // Runs after the factory and again for each new player, so the view shows the current one.
        update = { it.player = exoPlayer }
    )
}

@Composable
private fun OfflineView(camera: Camera, modifier: Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("NO SIGNAL", color = IOCColors.err, fontSize = 12.sp,
                fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
            Text(camera.id, color = IOCColors.textMute, fontSize = 10.sp,
                fontFamily = FontFamily.Monospace)
        }
    }
}

@Composable
private fun PlaceholderView(camera: Camera, modifier: Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFF0C1220)),
        contentAlignment = Alignment.Center
    ) {
        Text("📷", fontSize = 24.sp)
    }
}
