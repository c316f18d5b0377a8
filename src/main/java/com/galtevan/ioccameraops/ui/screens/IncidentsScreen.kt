/*
 * Shows a scrollable list of the cameras whose status is OFFLINE or WARNING, taken from the
 * cameras passed in. The filtered and sorted list is rebuilt only when the cameras argument
 * changes. That list feeds a fixed header with a count line, an empty-state message, and one card
 * per camera. Each card's accent color, icon, title and severity badge are chosen from a single
 * isOffline flag. Tapping a card or its filled button hands that camera to the caller through
 * onOpenCamera, and the screen keeps no state besides the remembered list and scroll position.
 */
package com.galtevan.ioccameraops.ui.screens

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import com.galtevan.ioccameraops.ui.theme.IOCColors

@Composable
fun IncidentsScreen(
    cameras: List<Camera>,
    onOpenCamera: (Camera) -> Unit,
) {
    // Offline and warning cameras, offline ones first
    val incidents = remember(cameras) {
        // Cameras with any other status are dropped. sortedBy is stable, so each group keeps the
        // input order: [W1, O1, W2, O2] becomes [O1, O2, W1, W2].
        cameras.filter { it.status == CameraStatus.OFFLINE || it.status == CameraStatus.WARNING }
            .sortedBy { if (it.status == CameraStatus.OFFLINE) 0 else 1 }
    }

    Column(Modifier.fillMaxSize().background(IOCColors.bg)) {
        // The header sits outside the scrolling column, so the title and count stay in place while
        // the cards scroll.
        Column(Modifier.padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 0.dp)) {
            Text("Sự cố & Cảnh báo", color = IOCColors.text,
                fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // With three incidents this reads "3 sự cố đang chờ xử lý". With an empty list it
            // shows the no-incident text instead.
            Text(
                if (incidents.isEmpty()) "Không có sự cố" else "${incidents.size} sự cố đang chờ xử lý",
                color = IOCColors.textDim, fontSize = 11.sp
            )
        }
        // fillMaxSize inside the outer Column takes the height left below the header.
        // verticalScroll comes before padding, so the 16dp padding scrolls along with the cards.
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // When the list is empty, forEach below draws nothing, so this message is the only
            // content in the scroll area.
            if (incidents.isEmpty()) {
                Box(Modifier.fillMaxWidth().padding(top = 40.dp), contentAlignment = Alignment.Center) {
                    Text("✅ Tất cả camera đang hoạt động bình thường", color = IOCColors.ok, fontSize = 13.sp)
                }
            }
            incidents.forEach { c ->
                val isOffline = c.status == CameraStatus.OFFLINE
                // The accent is reused for the icon tile fill at 15% alpha, for the badge border
                // at 35% alpha, and at full strength for the badge text.
                val accent = if (isOffline) IOCColors.err else IOCColors.warn
                // clip comes before background and clickable, so both the fill and the touch
                // ripple follow the rounded corners. Tapping anywhere on the card opens the
                // camera.
                Column(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                        .background(IOCColors.surface)
                        .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(10.dp))
                        .clickable { onOpenCamera(c) }
                        .padding(12.dp)
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top) {
                        Box(
                            Modifier.size(36.dp).clip(RoundedCornerShape(8.dp))
                                .background(accent.copy(alpha = 0.15f)),
                            contentAlignment = Alignment.Center
                        ) { Text(if (isOffline) "📡" else "⚠️", fontSize = 18.sp) }
                        // weight(1f) gives this column whatever width is left after the 36dp icon
                        // and the badge. A long name is then cut to one ellipsized line instead of
                        // pushing the badge out of the row.
                        Column(Modifier.weight(1f)) {
                            Text(if (isOffline) "Mất kết nối" else "Cảnh báo hệ thống",
                                color = IOCColors.text, fontSize = 12.sp,
                                fontWeight = FontWeight.Bold)
                            Spacer(Modifier.height(4.dp))
                            Text(c.name, color = IOCColors.text, fontSize = 11.sp,
                                overflow = TextOverflow.Ellipsis, maxLines = 1)
                            Spacer(Modifier.height(4.dp))
                            // The id and dist are joined with a middle dot and set in a monospace
                            // font.
                            Text("${c.id} · ${c.dist}", color = IOCColors.textMute,
                                fontSize = 10.sp, fontFamily = FontFamily.Monospace)
                        }
                        // The 100dp corner radius is larger than half the badge's height, so the
                        // badge draws as a pill.
                        Box(
                            Modifier.clip(RoundedCornerShape(100.dp))
                                .border(1.dp, accent.copy(alpha = 0.35f), RoundedCornerShape(100.dp))
                                .padding(horizontal = 6.dp, vertical = 2.dp)
                        ) {
                            // Offline cameras get the "CAO" label and warning cameras get "TB".
                            Text(if (isOffline) "CAO" else "TB", color = accent, fontSize = 9.sp,
                                fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Both action boxes use weight(1f), so they split the row equally. This
                        // one calls onOpenCamera, just like tapping the card.
                        Box(
                            Modifier.weight(1f).clip(RoundedCornerShape(6.dp))
                                .background(IOCColors.primary)
                                .clickable { onOpenCamera(c) }
                                .padding(vertical = 7.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text("Xem camera", color = IOCColors.bg, fontSize = 11.sp,
                                fontWeight = FontWeight.Bold)
                        }
                        // The secondary action has an outlined border rather than the primary
                        // fill, which sets it apart from the button beside it.
                        Box(
                            Modifier.weight(1f).clip(RoundedCornerShape(6.dp))
                                .border(1.dp, IOCColors.border, RoundedCornerShape(6.dp))
                                .clickable { }
                                .padding(vertical = 7.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text("Bỏ qua", color = IOCColors.text, fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold)
                        }
                    }
                }
            }
        }
    }
}
