package com.galtevan.ioccameraops.ui.screens

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galtevan.ioccameraops.data.Camera
import com.galtevan.ioccameraops.ui.components.CameraFeed
import com.galtevan.ioccameraops.ui.theme.IOCColors

// Camera detail screen: the camera view with its overlays, the toolbar, the quick actions,
// the tabs and the selected tab's panel.
@Composable
fun CameraDetailScreen(camera: Camera, onBack: () -> Unit) {
    // The tab id must match one of the ids listed in the tab row and the cases of the panel
    // switch. Any other value shows no panel.
    var tab      by remember { mutableStateOf("ptz") }
    var paused   by remember { mutableStateOf(false) }
    // Zoom is held at screen level because PTZPanel leaves composition when another tab is chosen.
    // Keeping it here preserves the value across tab switches.
    var zoom     by remember { mutableFloatStateOf(1.0f) }
    var fullscreen by remember { mutableStateOf(false) }
    // The cast yields null when the context is not an Activity itself; then the orientation calls
    // below do nothing and fullscreen stays in the current orientation.
    val activity = LocalContext.current as? Activity

    // Fullscreen landscape overlay
    if (fullscreen) {
        // The effect enters composition when fullscreen turns true and is disposed when it turns
        // false or the screen leaves composition. Disposing always restores UNSPECIFIED, so
        // closing fullscreen or going back hands orientation back to the system.
        DisposableEffect(Unit) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            onDispose {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
        Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
            // This uses the same paused flag as the inline feed, so pausing in either view carries
            // over to the other.
            CameraFeed(camera = camera, modifier = Modifier.fillMaxSize(), playing = !paused)
            // Close fullscreen
            Box(Modifier.align(Alignment.TopEnd).padding(12.dp).size(36.dp)
                .clip(RoundedCornerShape(8.dp)).background(Color.Black.copy(0.6f))
                .clickable { fullscreen = false }, Alignment.Center) {
                Text("✕", color = Color.White, fontSize = 16.sp)
            }
            // Playback bar
            Row(
                Modifier.align(Alignment.BottomStart).fillMaxWidth()
                    .background(
                        Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(0.7f)))
                    )
                    .padding(start = 14.dp, top = 24.dp, end = 14.dp, bottom = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Box(Modifier.size(32.dp).clip(RoundedCornerShape(16.dp)).background(IOCColors.primary)
                    .clickable { paused = !paused }, Alignment.Center) {
                    Text(if (paused) "▶" else "⏸", color = IOCColors.bg, fontSize = 13.sp)
                }
                Text(camera.name, color = Color.White, fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis,
                    maxLines = 1, modifier = Modifier.weight(1f))
                Text(camera.id, color = Color.White.copy(0.6f), fontSize = 10.sp,
                    fontFamily = FontFamily.Monospace)
            }
        }
        // Returning here skips the normal layout while fullscreen is on. The state above is
        // remembered before this branch, so pause, zoom and the selected tab carry over when
        // fullscreen closes.
        return
    }

    Column(Modifier.fillMaxSize().background(IOCColors.bg)) {
        // ── App bar ───────────────────────────────────────────────────────
        Row(
            Modifier.fillMaxWidth().padding(start = 10.dp, top = 10.dp, end = 12.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Box(Modifier.size(32.dp).clip(RoundedCornerShape(8.dp)).background(IOCColors.surfaceHi)
                .clickable { onBack() }, Alignment.Center) {
                Text("←", color = IOCColors.text, fontSize = 16.sp)
            }
            Column(Modifier.weight(1f)) {
                Text(camera.name, color = IOCColors.text, fontSize = 13.sp,
                    fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
                // The id and dist fields are joined with a middle dot on one monospace line under
                // the name.
                Text("${camera.id} · ${camera.dist}", color = IOCColors.textMute,
                    fontSize = 9.sp, fontFamily = FontFamily.Monospace)
            }
            Box(Modifier.size(32.dp).clip(RoundedCornerShape(8.dp)).background(IOCColors.surfaceHi),
                Alignment.Center) { Text("★", color = IOCColors.primary, fontSize = 16.sp) }
            Box(Modifier.size(32.dp).clip(RoundedCornerShape(8.dp)).background(IOCColors.surfaceHi),
                Alignment.Center) { Text("⋮", color = IOCColors.text, fontSize = 16.sp) }
        }

        // ── Feed ─────────────────────────────────────────────────────────
        Box(Modifier.padding(horizontal = 12.dp).clip(RoundedCornerShape(12.dp))) {
            CameraFeed(camera = camera, modifier = Modifier.height(200.dp), playing = !paused)
            // Box draws children in order, so this dimming layer sits over the feed but under the
            // HD badge and the controls declared after it.
            if (paused) Box(Modifier.matchParentSize().background(Color.Black.copy(0.6f)), Alignment.Center) {
                Text("⏸", fontSize = 32.sp)
            }
            // HD badge
            Box(Modifier.align(Alignment.TopEnd).padding(8.dp)
                .background(Color.Black.copy(0.6f), RoundedCornerShape(4.dp))
                .padding(horizontal = 7.dp, vertical = 3.dp)) {
                Text("HD · 1920x1080", color = Color.White, fontSize = 9.sp,
                    fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Monospace)
            }
            // LIVE controls bottom
            Row(
                Modifier.align(Alignment.BottomStart).fillMaxWidth()
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(0.7f))))
                    .padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Box(Modifier.size(28.dp).clip(RoundedCornerShape(14.dp)).background(IOCColors.primary)
                    .clickable { paused = !paused }, Alignment.Center) {
                    Text(if (paused) "▶" else "⏸", color = IOCColors.bg, fontSize = 12.sp)
                }
                // Seek bar
                Box(Modifier.weight(1f).height(3.dp).clip(RoundedCornerShape(2.dp))
                    .background(Color.White.copy(0.2f))) {
                    // The fill always covers the whole track; no playback position is tracked for
                    // this bar.
                    Box(Modifier.fillMaxSize().background(IOCColors.err))
                }
                Text("LIVE", color = Color.White, fontSize = 9.sp,
                    fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                // This only flips the flag. The early-return branch above then takes over the
                // whole screen and forces landscape.
                Text("⤢", color = Color.White, fontSize = 14.sp,
                    modifier = Modifier.clickable { fullscreen = true })
            }
        }

        // ── Quick actions ─────────────────────────────────────────────────
        Row(
            Modifier.padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            listOf("💾" to "Snapshot", "⏺" to "Ghi hình", "🔄" to "Tải lại", "✏️" to "Sửa").forEach { (ic, lbl) ->
                Column(
                    Modifier.weight(1f).clip(RoundedCornerShape(8.dp))
                        .background(IOCColors.surface)
                        .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(8.dp))
                        .padding(horizontal = 4.dp, vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(ic, fontSize = 14.sp)
                    Text(lbl, color = IOCColors.text, fontSize = 9.5.sp, fontWeight = FontWeight.Medium)
                }
            }
        }

        // ── Tabs ─────────────────────────────────────────────────────────
        Row(
            Modifier.fillMaxWidth().padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            listOf("ptz" to "PTZ", "info" to "Thông tin", "events" to "Sự kiện").forEach { (id, label) ->
                val active = tab == id
                // Each tab gets weight 1f, so the three tabs split the row equally. The 2dp
                // underline under each one spans its full third.
                Column(Modifier.weight(1f).clickable { tab = id }, Alignment.CenterHorizontally) {
                    Text(label, color = if (active) IOCColors.primary else IOCColors.textDim,
                        fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.padding(vertical = 8.dp))
                    Box(Modifier.fillMaxWidth().height(2.dp)
                        .background(if (active) IOCColors.primary else IOCColors.borderSoft))
                }
            }
        }

        // ── Tab panel ─────────────────────────────────────────────────────
        Box(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)) {
            when (tab) {
                "ptz"    -> PTZPanel(camera, zoom) { zoom = it }
                "info"   -> InfoPanel(camera)
                "events" -> EventsPanel()
            }
        }
    }
}
