/*
 * Renders the detail view for one camera in Jetpack Compose, switching between a fullscreen
 * landscape player and a scrolling layout with an app bar, the feed, quick actions, tabs and a tab
 * panel. CameraDetailScreen holds all of the screen's state (selected tab, pause flag, zoom level
 * and fullscreen flag) and passes it down to the parts that use it. The pause flag drives
 * CameraFeed in both layouts, and zoom flows into PTZPanel with a callback that writes it back.
 * InfoPanel reads fields of the Camera model, while EventsPanel and the preset list show fixed
 * sample data. Entering fullscreen requests sensor landscape orientation through a disposable
 * effect that is disposed when fullscreen is left.
 */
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.galtevan.ioccameraops.data.CameraStatus
import com.galtevan.ioccameraops.ui.components.CameraFeed
import com.galtevan.ioccameraops.ui.theme.IOCColors

// Camera detail screen: the camera view with its overlays, the toolbar, the quick actions,
// the tabs and the selected tab's panel.
@Composable
fun CameraDetailScreen(camera: Camera, onBack: () -> Unit) {
    // The selected tab is a string id. It must match both an id in the tab row and a branch of the
    // panel's when. The screen starts on the PTZ tab.
    var tab      by remember { mutableStateOf("ptz") }
    // All four state values are remembered before the fullscreen branch, so they stay in
    // composition across both layouts. Pausing in fullscreen is still paused after closing it, and
    // zoom and the selected tab survive the switch.
    var paused   by remember { mutableStateOf(false) }
    // Zoom starts at 1.0, which is the bottom of the slider's 1f..10f range in PTZPanel.
    var zoom     by remember { mutableFloatStateOf(1.0f) }
    var fullscreen by remember { mutableStateOf(false) }
    // The as? cast yields null when the composition's context is not an Activity, and the
    // orientation request below is then skipped.
    val activity = LocalContext.current as? Activity

    // Fullscreen landscape overlay
    if (fullscreen) {
        // Keyed on Unit, the effect runs once each time the fullscreen branch enters composition.
        // When fullscreen becomes false, the branch leaves composition and the effect is disposed.
        // The value returned by CameraDetailOrientationRestore(activity) is the block's last
        // expression, so it serves as the disposal result.
        DisposableEffect(Unit) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            CameraDetailOrientationRestore(activity)
        }
        Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
            // This is the same feed as the embedded view, but filling the screen; playing follows
            // the shared pause flag.
            CameraFeed(camera = camera, modifier = Modifier.fillMaxSize(), playing = !paused)
            // Close fullscreen
            Box(Modifier.align(Alignment.TopEnd).padding(12.dp).size(36.dp)
                .clip(RoundedCornerShape(8.dp)).background(Color.Black.copy(0.6f))
                .clickable { fullscreen = false }, Alignment.Center) {
                // Tapping this box sets fullscreen to false, and the next recomposition draws the
                // normal layout instead of this overlay.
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
                // Toggles the same paused state as the embedded control, so the icon shows ▶ while
                // paused and ⏸ while playing.
                Box(Modifier.size(32.dp).clip(RoundedCornerShape(16.dp)).background(IOCColors.primary)
                    .clickable { paused = !paused }, Alignment.Center) {
                    Text(if (paused) "▶" else "⏸", color = IOCColors.bg, fontSize = 13.sp)
                }
                // weight(1f) lets the name take the remaining width and ellipsize on one line,
                // which keeps the id pinned at the right edge.
                Text(camera.name, color = Color.White, fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis,
                    maxLines = 1, modifier = Modifier.weight(1f))
                Text(camera.id, color = Color.White.copy(0.6f), fontSize = 10.sp,
                    fontFamily = FontFamily.Monospace)
            }
        }
        // Returning here skips the whole normal layout while fullscreen is on. The state above
        // still exists because it was remembered before this branch.
        return
    }

    Column(Modifier.fillMaxSize().background(IOCColors.bg)) {
        // ── App bar ───────────────────────────────────────────────────────
        Row(
            Modifier.fillMaxWidth().padding(start = 10.dp, top = 10.dp, end = 12.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The back box only calls onBack; navigation away from the screen is left to the
            // caller.
            Box(Modifier.size(32.dp).clip(RoundedCornerShape(8.dp)).background(IOCColors.surfaceHi)
                .clickable { onBack() }, Alignment.Center) {
                Text("←", color = IOCColors.text, fontSize = 16.sp)
            }
            Column(Modifier.weight(1f)) {
                Text(camera.name, color = IOCColors.text, fontSize = 13.sp,
                    fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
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
            // The feed is fixed at 200dp tall. The surrounding Box clips it to rounded corners and
            // stacks the overlays below on top of it in declaration order.
            CameraFeed(camera = camera, modifier = Modifier.height(200.dp), playing = !paused)
            // While paused, a 60% black scrim covers exactly the feed's area via matchParentSize,
            // so the Box's size does not change.
            if (paused) Box(Modifier.matchParentSize().background(Color.Black.copy(0.6f)), Alignment.Center) {
                Text("⏸", fontSize = 32.sp)
            }
            // HD badge
            Box(Modifier.align(Alignment.TopEnd).padding(8.dp)
                .background(Color.Black.copy(0.6f), RoundedCornerShape(4.dp))
                .padding(horizontal = 7.dp, vertical = 3.dp)) {
                // The resolution badge is fixed text and is not read from the camera.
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
                // This embedded button toggles the same paused flag as the fullscreen bar, so both
                // layouts always agree.
                Box(Modifier.size(28.dp).clip(RoundedCornerShape(14.dp)).background(IOCColors.primary)
                    .clickable { paused = !paused }, Alignment.Center) {
                    Text(if (paused) "▶" else "⏸", color = IOCColors.bg, fontSize = 12.sp)
                }
                // Seek bar
                Box(Modifier.weight(1f).height(3.dp).clip(RoundedCornerShape(2.dp))
                    .background(Color.White.copy(0.2f))) {
                    // The inner box fills the whole track, so the bar is always drawn full,
                    // matching the LIVE label beside it.
                    Box(Modifier.fillMaxSize().background(IOCColors.err))
                }
                Text("LIVE", color = Color.White, fontSize = 9.sp,
                    fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                // Tapping the expand glyph sets fullscreen, which makes the next recomposition
                // take the early-return branch above.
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
            // Each of the four icon/label pairs gets an equal weight(1f) share of the row's width.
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
            // The id of each pair is the value stored in tab. The active tab is drawn with primary
            // text and a primary underline; the others get dimmed text and a soft border line.
            listOf("ptz" to "PTZ", "info" to "Thông tin", "events" to "Sự kiện").forEach { (id, label) ->
                val active = tab == id
                Column(Modifier.weight(1f).clickable { tab = id }, horizontalAlignment = Alignment.CenterHorizontally) {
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
            // The branches match the tab ids above; with no else, an id outside those three
            // renders an empty panel. PTZPanel receives zoom and writes changes back through the
            // lambda, so zoom is owned here rather than in the panel.
            when (tab) {
                "ptz"    -> PTZPanel(camera, zoom) { zoom = it }
                "info"   -> InfoPanel(camera)
                "events" -> EventsPanel()
            }
        }
    }
}

// Pan-tilt-zoom controls: direction pad, zoom slider with step buttons, and preset positions.
@Composable
private fun PTZPanel(camera: Camera, zoom: Float, onZoomChange: (Float) -> Unit) {
    // Content falls into up to three groups spaced 16dp apart: an optional warning, the control
    // row, and the presets.
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // The warning appears only for cameras without PTZ. The same flag disables the pad, the
        // slider and the step buttons below.
        if (!camera.ptz) {
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                    .background(IOCColors.warn.copy(alpha = 0.1f))
                    .border(1.dp, IOCColors.warn.copy(alpha = 0.35f), RoundedCornerShape(8.dp))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically
            ) {
                Text("⚠️", fontSize = 14.sp)
                Text("Camera này không hỗ trợ PTZ. Điều khiển sẽ bị vô hiệu hoá.",
                    color = IOCColors.warn, fontSize = 11.sp)
            }
        }

        Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The pad keys form a cross: up, then a row of left, centre and right, then down.
                // Only the centre key is drawn as selected.
                DPadButton("↑", camera.ptz, false)
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    DPadButton("←", camera.ptz, false)
                    DPadButton("●", camera.ptz, true)
                    DPadButton("→", camera.ptz, false)
                }
                DPadButton("↓", camera.ptz, false)
            }

            Column(
                Modifier.weight(1f).clip(RoundedCornerShape(10.dp)).background(IOCColors.surface)
                    .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(10.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    Text("Zoom", color = IOCColors.textDim, fontSize = 11.sp)
                    // Shows one decimal place, so a slider value of 3.46 appears as 3.5×.
                    Text(String.format("%.1f", zoom) + "×", color = IOCColors.primary,
                        fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                }
                Spacer(Modifier.height(8.dp))
                // The slider reports continuous values in 1f..10f straight to onZoomChange. It
                // draws whatever zoom the caller passes back, so the thumb moves only if the
                // caller stores the new value.
                Slider(
                    value = zoom, onValueChange = onZoomChange, enabled = camera.ptz,
                    valueRange = 1f..10f,
                    colors = SliderDefaults.colors(
                        thumbColor = IOCColors.primary, activeTrackColor = IOCColors.primary,
                        inactiveTrackColor = IOCColors.borderSoft
                    )
                )
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    Text("1×", color = IOCColors.textMute, fontSize = 9.sp, fontFamily = FontFamily.Monospace)
                    Text("10×", color = IOCColors.textMute, fontSize = 9.sp, fontFamily = FontFamily.Monospace)
                }

                Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    // The step buttons move zoom by a whole 1 and clamp to the slider range: 9.6 +
                    // 1 = 10.6 becomes 10, and 1.4 − 1 = 0.4 becomes 1. The lambdas capture zoom
                    // from this composition, so each tap steps from the value last drawn.
                    listOf(
                        "－" to { onZoomChange((zoom - 1f).coerceAtLeast(1f)) },
                        "＋" to { onZoomChange((zoom + 1f).coerceAtMost(10f)) }
                    ).forEach { (label, onClick) ->
                        Box(
                            Modifier.weight(1f).height(30.dp).clip(RoundedCornerShape(6.dp))
                                .background(IOCColors.bg).border(1.dp, IOCColors.border, RoundedCornerShape(6.dp))
                                .clickable(enabled = camera.ptz, onClick = onClick),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(label, color = IOCColors.text, fontSize = 16.sp)
                        }
                    }
                }
            }
        }

        Column(horizontalAlignment = Alignment.Start) {
            Text("Vị trí cài đặt sẵn", color = IOCColors.text, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
                // The preset names and codes are fixed sample data.
                val presets = listOf(
                    "Hướng Bắc" to "P1", "Giao lộ chính" to "P2",
                    "Đèn tín hiệu" to "P3", "Vỉa hè" to "P4"
                )
                // chunked(2) lays the presets out two per row, so four presets give two rows; with
                // an odd count the last row would hold a single tile.
                presets.chunked(2).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                        row.forEach { (name, code) ->
                            Row(
                                Modifier.weight(1f).clip(RoundedCornerShape(8.dp)).background(IOCColors.surface)
                                    .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(8.dp))
                                    .padding(horizontal = 10.dp, vertical = 10.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically
                            ) {
                                Box(
                                    Modifier.size(22.dp).clip(RoundedCornerShape(6.dp))
                                        .background(IOCColors.primary.copy(alpha = 0.15f)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(code, color = IOCColors.primary, fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                                }
                                Text(name, color = IOCColors.text, fontSize = 11.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Steps down by half a unit with a floor of 1: 4.0 becomes 3.5, and 1.3 − 0.5 = 0.8 becomes 1. The
 * result is passed to onChange rather than returned.
 */
private fun stepDownClamped(onChange: (Float) -> Unit, value: Float) {
    onChange((value - 0.5f).coerceAtLeast(1f))
}

/**
 * Steps up by half a unit with a ceiling of 10: 9.8 + 0.5 = 10.3 becomes 10, passed to onChange.
 */
private fun stepUpClamped(onChange: (Float) -> Unit, value: Float) {
    onChange((value + 0.5f).coerceAtMost(10f))
}

/**
 * Draws one 44dp square pad key. When selected, it is filled with the primary colour and uses
 * smaller text; enabled decides whether it responds to taps.
 */
@Composable
private fun DPadButton(text: String, enabled: Boolean, selected: Boolean = false) {
    val shape = RoundedCornerShape(8.dp)
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(shape)
            .background(if (selected) IOCColors.primary else IOCColors.surface)
            .border(1.dp, if (selected) IOCColors.primary else IOCColors.border, shape)
            .clickable(enabled = enabled, onClick = {}),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = if (selected) IOCColors.bg else IOCColors.text, fontSize = if (selected) 10.sp else 16.sp)
    }
}

@Composable
private fun InfoPanel(camera: Camera) {
    // This is a when expression over CameraStatus with no else, so it must name every status.
    // Adding a status value stops this from compiling until a label is added for it.
    val status = when (camera.status) {
        CameraStatus.ONLINE -> "Trực tuyến"; CameraStatus.WARNING -> "Cảnh báo"; CameraStatus.OFFLINE -> "Mất kết nối"
    }
    // Label/value pairs shown top to bottom. The last two values are fixed text rather than camera
    // fields.
    val rows = listOf(
        "ID" to camera.id,
        "Tên" to camera.name,
        "Quận / Huyện" to camera.dist,
        "Địa chỉ IP" to camera.ip,
        "Hỗ trợ PTZ" to if (camera.ptz) "Có" else "Không",
        "Góc quay" to "${camera.angle}°",
        "Toạ độ" to "${camera.lat}, ${camera.lon}",
        "Trạng thái" to status,
        "Nhà cung cấp" to "Hikvision DS-2CD",
        "Lần kiểm tra cuối" to "9:39:42 SA · 25/04/2026"
    )
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(IOCColors.surface)
            .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(10.dp))
    ) {
        rows.forEachIndexed { index, (k, v) ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(k, color = IOCColors.textDim, fontSize = 11.sp, modifier = Modifier.width(110.dp))
                // Monospace is chosen by matching the label text exactly, so renaming the ID, IP
                // or coordinate label also drops the monospace font from its value.
                Text(v, color = IOCColors.text, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, fontFamily = if (k in listOf("ID", "Địa chỉ IP", "Toạ độ")) FontFamily.Monospace else FontFamily.Default)
            }
            // A 1dp divider goes between rows only; the index test leaves none after the last row.
            if (index < rows.lastIndex) Box(Modifier.fillMaxWidth().height(1.dp).background(IOCColors.borderSoft))
        }
    }
}

// Recent events list of the camera detail screen: time, description and a
// colour dot for the event's severity.
@Composable
private fun EventsPanel() {
    // Fixed sample events, each holding a time, a description and a colour. The colour marks
    // severity, using the warn, err, primary and ok theme colours.
    val events = listOf(
        Triple("9:38", "Phát hiện xe đi ngược chiều", IOCColors.warn),
        Triple("9:21", "Vượt đèn đỏ", IOCColors.err),
        Triple("8:54", "Mật độ giao thông cao", IOCColors.primary),
        Triple("8:32", "Camera khôi phục kết nối", IOCColors.ok),
        Triple("7:15", "Bảo trì định kỳ hoàn tất", IOCColors.primary),
    )
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        for ((time, text, color) in events) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(IOCColors.surface)
                    .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(8.dp))
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // A 6dp box with a 3dp corner radius is drawn as a circle, filled with the event's
                // colour.
                Box(Modifier.size(6.dp).clip(RoundedCornerShape(3.dp)).background(color))
                // The fixed 36dp width lines up the descriptions across rows, while weight(1f) on
                // the description keeps the chevron at the right edge.
                Text(time, color = IOCColors.textMute, fontSize = 10.sp, fontFamily = FontFamily.Monospace, modifier = Modifier.width(36.dp))
                Text(text, color = IOCColors.text, fontSize = 11.5.sp, modifier = Modifier.weight(1f))
                Text("›", color = IOCColors.textMute, fontSize = 12.sp)
            }
        }
    }
}
