/*
 * Renders one camera as a tappable rounded card in a single Row: a small live-feed thumbnail, then
 * the name over the id and IP, then a status dot coloured from the camera's status and, for PTZ
 * cameras, a "PTZ" badge.
 */
package com.galtevan.ioccameraops.ui.screens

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.galtevan.ioccameraops.ui.components.CameraFeed
import com.galtevan.ioccameraops.ui.theme.IOCColors

/**
 * Draws one camera row of the camera list; a tap calls onClick.
 */
@Composable
fun CameraListRow(cam: Camera, onClick: () -> Unit) {
    // Picks the dot colour from the status before layout, so OFFLINE gives IOCColors.err and
    // WARNING gives IOCColors.warn.
    val statusColor = when (cam.status) { CameraStatus.ONLINE -> IOCColors.ok; CameraStatus.WARNING -> IOCColors.warn; CameraStatus.OFFLINE -> IOCColors.err }

    // Modifier order matters here: clip comes before background so the fill keeps the 10dp
    // corners, and clickable comes before padding so the padded edge is tappable too.
    Row(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(IOCColors.surface)
        .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(10.dp))
        .clickable(onClick = onClick)
        .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {

        // Camera feed thumbnail.
        Box(modifier = Modifier.width(56.dp).height(40.dp).clip(RoundedCornerShape(6.dp))) {
            // The feed fills the fixed 56×40dp box, and the parent Box clips it to 6dp corners.
            CameraFeed(camera = cam, modifier = Modifier.fillMaxSize(), compact = true)
        }

        // weight(1f) gives this column all the width the fixed-size items leave, so a long name is
        // cut with an ellipsis instead of pushing the dot and badge out.
        Column(modifier = Modifier.weight(1f)) {
            Text(cam.name, color = IOCColors.text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The id and IP are joined by a middle dot; unlike the name, this line has no maxLines
            // limit.
            Text("${cam.id} · ${cam.ip}", color = IOCColors.textMute, fontSize = 10.sp, fontFamily = FontFamily.Monospace)
        }

        // An 8dp square with 4dp corner radius is a circle.
        Box(modifier = Modifier.size(8.dp).clip(RoundedCornerShape(4.dp)).background(statusColor))
        // The badge is drawn only when cam.ptz is true, so rows without it end at the status dot.
        if (cam.ptz) {
            Text("PTZ", color = IOCColors.primary, fontSize = 8.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace,
                modifier = Modifier.border(1.dp, IOCColors.primary, RoundedCornerShape(3.dp)).padding(horizontal = 4.dp, vertical = 1.dp))
        }
    }
}
