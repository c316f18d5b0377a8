/*
 * Builds a scrolling dashboard from the camera list passed in: a greeting, four counters taken
 * from each camera's status, then one section chosen by variant. Incidents and districts come from
 * the static IOC_INCIDENTS and IOC_DISTRICTS lists, while counts and thumbnails come from cameras,
 * so the two sources are matched only by camera id and district name. No tap changes state here.
 * Each one calls onNavigate with a route string ("incidents", "map" or "cameras") or onOpenCamera
 * with a Camera. SectionHeader and HomeRow are private helpers that give the sections a shared
 * look.
 */
package com.galtevan.ioccameraops.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galtevan.ioccameraops.data.Camera
import com.galtevan.ioccameraops.data.CameraStatus
import com.galtevan.ioccameraops.data.IOC_DISTRICTS
import com.galtevan.ioccameraops.data.IOC_INCIDENTS
import com.galtevan.ioccameraops.ui.theme.IOCColors

// Dashboard: greeting and status counts, then recent incidents (A), districts (B) or online
// cameras (C).
@Composable
fun HomeScreen(
    variant: HomeVariant,
    cameras: List<Camera>,
    username: String,
    onNavigate: (String) -> Unit,
    onOpenCamera: (Camera) -> Unit,
) {
    // verticalScroll comes before padding, so the 14dp inset scrolls with the content;
    // rememberScrollState keeps the position across recompositions.
    Column(
        Modifier.fillMaxSize().background(IOCColors.bg).verticalScroll(rememberScrollState()).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text("Xin chào, $username", color = IOCColors.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Each Triple holds a label, a count and a colour. The first is the list size and the
            // others count by status. CameraStatus has only these three values, so the last three
            // always add up to the first: 8 cameras with 7 ONLINE and 1 OFFLINE show 8, 7, 0 and
            // 1.
            listOf(
                Triple("Tổng", cameras.size, IOCColors.primary),
                Triple("Trực tuyến", cameras.count { it.status == CameraStatus.ONLINE }, IOCColors.ok),
                Triple("Cảnh báo", cameras.count { it.status == CameraStatus.WARNING }, IOCColors.warn),
                Triple("Mất kết nối", cameras.count { it.status == CameraStatus.OFFLINE }, IOCColors.err),
            ).forEach { (label, count, color) ->
                Column(Modifier.weight(1f).clip(RoundedCornerShape(8.dp)).background(IOCColors.surface)
                    .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(8.dp)).padding(8.dp)) {
                    Text("$count", color = color, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                    // weight(1f) gives the four boxes equal widths, and maxLines 1 stops a long
                    // label such as "Mất kết nối" from wrapping and making one box taller than the
                    // rest.
                    Text(label, color = IOCColors.textDim, fontSize = 9.sp, maxLines = 1)
                }
            }
        }

        // The when has no else, so adding a HomeVariant value stops this from compiling until it
        // gets a section.
        when (variant) {
            HomeVariant.A -> {
                SectionHeader("Sự cố gần đây") { onNavigate("incidents") }
                // Every entry in IOC_INCIDENTS is listed, with no limit and no sorting. Severity
                // "high" is drawn red, and any other value is drawn amber.
                IOC_INCIDENTS.forEach { inc ->
                    val color = if (inc.severity == "high") IOCColors.err else IOCColors.warn
                    // Incidents name their camera by id; one that is not loaded opens nothing.
                    HomeRow(Modifier.clickable { cameras.firstOrNull { it.id == inc.camera }?.let(onOpenCamera) }) {
                        Box(Modifier.padding(top = 4.dp).size(6.dp).clip(RoundedCornerShape(3.dp)).background(color))
                        Column(Modifier.weight(1f)) {
                            // Any type other than "offline" is labelled as a warning, and the
                            // camera id is printed even when no loaded camera has it.
                            Text("${if (inc.type == "offline") "Mất kết nối" else "Cảnh báo"} · ${inc.camera}",
                                color = IOCColors.text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                            Text(inc.name, color = IOCColors.textDim, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                        Column(horizontalAlignment = Alignment.End) {
                            Text(inc.time, color = IOCColors.textMute, fontSize = 10.sp)
                            // Only "high" maps to "CAO"; every other severity, including unknown
                            // strings, shows "TB".
                            Text(if (inc.severity == "high") "CAO" else "TB", color = color, fontSize = 9.sp,
                                fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                        }
                    }
                }
            }
            HomeVariant.B -> {
                Text("Khu vực", color = IOCColors.text, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // issues counts loaded cameras whose dist equals the district name exactly and
                // whose status is not ONLINE, while d.count is the static figure, so the two
                // numbers can disagree. Two WARNING cameras and one OFFLINE camera in a district
                // show "3 sự cố" in amber; none shows "0 sự cố" in green.
                IOC_DISTRICTS.forEach { d ->
                    val issues = cameras.count { it.dist == d.name && it.status != CameraStatus.ONLINE }
                    // Every district row opens the same "map" route; the district is not passed
                    // on.
                    HomeRow(Modifier.clickable { onNavigate("map") }) {
                        Text(d.name, color = IOCColors.text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                        Text("${d.count} camera", color = IOCColors.textDim, fontSize = 11.sp)
                        Text("$issues sự cố", color = if (issues > 0) IOCColors.warn else IOCColors.ok, fontSize = 11.sp)
                    }
                }
            }
            HomeVariant.C -> {
                SectionHeader("Camera trực tuyến") { onNavigate("cameras") }
                // Only the first four ONLINE cameras in list order are shown, chunked into rows of
                // two. With three cameras, the second row holds one.
                cameras.filter { it.status == CameraStatus.ONLINE }.take(4).chunked(2).forEach { pair ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        pair.forEach { cam -> Box(Modifier.weight(1f)) { CameraThumb(cam) { onOpenCamera(cam) } } }
                        // A lone tile gets a Spacer of equal weight beside it, so it keeps half
                        // the width instead of stretching across the row.
                        if (pair.size == 1) Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

@Composable
private fun SectionHeader(title: String, onSeeAll: () -> Unit) {
    // Only the "Xem tất cả" text takes taps, not the whole header row.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = IOCColors.text, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Text("Xem tất cả", color = IOCColors.primary, fontSize = 11.sp, modifier = Modifier.clickable { onSeeAll() })
    }
}

@Composable
private fun HomeRow(modifier: Modifier, content: @Composable RowScope.() -> Unit) {
    // then(modifier) puts the caller's clickable after clip and border but before padding, so the
    // whole rounded row takes the tap. Alignment.Top, together with the incident dot's 4dp top
    // padding, lines the dot up with the first text line.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(IOCColors.surface)
            .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(8.dp)).then(modifier).padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top, content = content
    )
}
