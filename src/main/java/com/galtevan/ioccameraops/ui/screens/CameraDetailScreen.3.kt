package com.galtevan.ioccameraops.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galtevan.ioccameraops.data.Camera
import com.galtevan.ioccameraops.data.CameraStatus
import com.galtevan.ioccameraops.ui.theme.IOCColors

/**
 * Steps down by 0.5 but never below 1, e.g. 1.3 gives 0.8, which is raised to 1.
 */
private fun stepDownClamped(onChange: (Float) -> Unit, value: Float) {
    onChange((value - 0.5f).coerceAtLeast(1f))
}

/**
 * Steps up by 0.5 but never above 10, e.g. 9.8 gives 10.3, which is lowered to 10.
 */
private fun stepUpClamped(onChange: (Float) -> Unit, value: Float) {
    onChange((value + 0.5f).coerceAtMost(10f))
}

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
        // A selected button swaps to the background colour on the primary fill and a smaller 10sp
        // font.
        Text(text, color = if (selected) IOCColors.bg else IOCColors.text, fontSize = if (selected) 10.sp else 16.sp)
    }
}

@Composable
private fun InfoPanel(camera: Camera) {
    // This `when` is used as a value, so it must cover every status and a new one needs its own
    // label here.
    val status = when (camera.status) {
        CameraStatus.ONLINE -> "Trực tuyến"; CameraStatus.WARNING -> "Cảnh báo"; CameraStatus.OFFLINE -> "Mất kết nối"
    }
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
                // A fixed 110dp label column keeps the values lined up across rows.
                Text(k, color = IOCColors.textDim, fontSize = 11.sp, modifier = Modifier.width(110.dp))
                // Monospace is picked by matching these label strings, so renaming one of those
                // labels in rows silently drops the fixed-width font for its value.
                Text(v, color = IOCColors.text, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, fontFamily = if (k in listOf("ID", "Địa chỉ IP", "Toạ độ")) FontFamily.Monospace else FontFamily.Default)
            }
            // Dividers go only between rows, so there is none after the last row and none at all
            // for a single row.
            if (index < rows.lastIndex) Box(Modifier.fillMaxWidth().height(1.dp).background(IOCColors.borderSoft))
        }
    }
}
