package com.galtevan.ioccameraops.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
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
import com.galtevan.ioccameraops.ui.theme.IOCColors

// Pan-tilt-zoom controls: direction pad, zoom slider with step buttons, and preset positions.
@Composable
private fun PTZPanel(camera: Camera, zoom: Float, onZoomChange: (Float) -> Unit) {
    // Zoom is owned by the caller. This panel only reports new values through onZoomChange and
    // shows whatever zoom it is given.
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Non-PTZ cameras still get the full layout. The slider and step buttons are disabled
        // rather than hidden, and this banner explains why.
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
                    // The zoom is shown rounded to one decimal in the default locale, so 3.46
                    // reads "3.5×". Some locales show "3,5×".
                    Text(String.format("%.1f", zoom) + "×", color = IOCColors.primary,
                        fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                }
                Spacer(Modifier.height(8.dp))
                // The slider is disabled without PTZ, so zoom changes from it only reach
                // onZoomChange on PTZ cameras. Keep valueRange, the step-button clamps and the
                // 1×/10× labels in agreement.
                Slider(
                    value = zoom, onValueChange = onZoomChange, enabled = camera.ptz,
                    valueRange = 1f..10f,
                    colors = SliderDefaults.colors(
                        thumbColor = IOCColors.primary, activeTrackColor = IOCColors.primary,
                        inactiveTrackColor = IOCColors.borderSoft
                    )
                )
                // These end labels are plain text and are not derived from valueRange. Change them
                // together with the range.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    Text("1×", color = IOCColors.textMute, fontSize = 9.sp, fontFamily = FontFamily.Monospace)
                    Text("10×", color = IOCColors.textMute, fontSize = 9.sp, fontFamily = FontFamily.Monospace)
                }

                Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    // Step buttons clamp to the slider's 1..10 range, so 9.5 plus one gives 10,
                    // not 10.5, and 1.4 minus one gives 1. Each step lands on the clamped value,
                    // not on a whole number.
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
                // The presets are a fixed list of display name and code pairs. The code is shown
                // in the badge and the name beside it.
                val presets = listOf(
                    "Hướng Bắc" to "P1", "Giao lộ chính" to "P2",
                    "Đèn tín hiệu" to "P3", "Vỉa hè" to "P4"
                )
                // Presets are laid out two per row. An odd number of presets would leave the last
                // row with a single tile.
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
