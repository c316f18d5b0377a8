/*
 * Draws a clickable card for one camera, with CameraFeed across the full card width on top and two
 * short text lines under it. Everything shown comes from cam, and the tap is only handed to
 * onClick; HomeScreen passes a lambda that opens that camera.
 */
package com.galtevan.ioccameraops.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galtevan.ioccameraops.data.Camera
import com.galtevan.ioccameraops.ui.components.CameraFeed
import com.galtevan.ioccameraops.ui.theme.IOCColors

// Grid tile of a camera: a 16:9 feed with the name and "id · dist" under it.
@Composable
fun CameraThumb(cam: Camera, onClick: () -> Unit) {
    // clickable follows clip, so the tap ripple is cut to the 10dp corners, and it covers the feed
    // as well as the text.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(IOCColors.surface)
            .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
    ) {
        // aspectRatio works out the feed height from the card width: a card 160dp wide gets a feed
        // 90dp high.
        CameraFeed(camera = cam, modifier = Modifier.aspectRatio(16f / 9f))
        Column(Modifier.padding(horizontal = 8.dp, vertical = 6.dp)) {
            // One line with an ellipsis keeps each tile's text block to two lines, however long
            // the name is.
            Text(cam.name, color = IOCColors.text, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("${cam.id} · ${cam.dist}", color = IOCColors.textMute, fontSize = 9.sp, fontFamily = FontFamily.Monospace)
        }
    }
}
