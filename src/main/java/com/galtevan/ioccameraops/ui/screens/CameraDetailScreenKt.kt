package com.galtevan.ioccameraops.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galtevan.ioccameraops.ui.theme.IOCColors

// Recent events list of the camera detail screen: time, description and a
// colour dot for the event's severity.
@Composable
private fun EventsPanel() {
    // Rows render in list order with no sorting, so entries must be kept newest first.
    val events = listOf(
        Triple("9:38", "Phát hiện xe đi ngược chiều", IOCColors.Warn),
        Triple("9:21", "Vượt đèn đỏ", IOCColors.Err),
        Triple("8:54", "Mật độ giao thông cao", IOCColors.Primary),
        Triple("8:32", "Camera khôi phục kết nối", IOCColors.Ok),
        Triple("7:15", "Bảo trì định kỳ hoàn tất", IOCColors.Primary),
    )
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Destructuring follows the Triple's order: time, description, severity colour.
        for ((time, text, color) in events) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(IOCColors.Surface)
                    .border(1.dp, IOCColors.BorderSoft, RoundedCornerShape(8.dp))
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Corner radius of 3dp is half of the 6dp side, so the severity marker draws as a
                // circle.
                Box(Modifier.size(6.dp).clip(RoundedCornerShape(3.dp)).background(color))
                // Fixed 36dp width keeps every description starting at the same x position, even
                // when time strings differ in length.
                Text(time, color = IOCColors.TextMute, fontSize = 10.sp, fontFamily = FontFamily.Monospace, modifier = Modifier.width(36.dp))
                // Weight 1f gives the description all leftover width, which pins the chevron to
                // the row's right edge.
                Text(text, color = IOCColors.Text, fontSize = 11.5.sp, modifier = Modifier.weight(1f))
                Text("›", color = IOCColors.TextMute, fontSize = 12.sp)
            }
        }
    }
}
