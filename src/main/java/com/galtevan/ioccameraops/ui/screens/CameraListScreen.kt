/*
 * Shows a searchable list of cameras that the user can switch between a two-column grid and a
 * single-column list. The search text and view mode live in local Compose state, and a
 * case-insensitive filter over the given cameras produces `filtered`. That list drives three
 * things: the summary header, the pairs used by the grid, and the rows of the list. Tapping any
 * card or row passes that camera to `onOpenCamera`, so opening a camera is left to the caller.
 */
package com.galtevan.ioccameraops.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galtevan.ioccameraops.data.Camera
import com.galtevan.ioccameraops.data.CameraStatus
import com.galtevan.ioccameraops.ui.theme.IOCColors

/**
 * Stateless toward its caller: `cameras` comes in and taps go out through `onOpenCamera`, while
 * the search text and view mode stay internal.
 */
@Composable
fun CameraListScreen(cameras: List<Camera>, onOpenCamera: (Camera) -> Unit) {
    // Only "grid" and "list" are ever assigned, by the two toggles. Any value other than "grid"
    // would render as the list.
    var viewMode by remember { mutableStateOf("grid") }
    var query by remember { mutableStateOf("") }
    // Recomputed only when `query` or `cameras` changes. An empty query keeps every camera;
    // otherwise a camera matches if its name, id or dist contains the query ignoring case, so "q1"
    // matches a dist of "Q1".
    val filtered = remember(query, cameras) {
        cameras.filter {
            query.isEmpty() || it.name.contains(query, true) || it.id.contains(query, true) || it.dist.contains(query, true)
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(IOCColors.bg)) {
        Column(modifier = Modifier.padding(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 10.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text("Camera", color = IOCColors.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(IOCColors.surface)
                        .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(8.dp))
                        .padding(3.dp),
                    horizontalArrangement = Arrangement.spacedBy(0.dp),
                ) {
                    ViewToggle("\u229e", active = viewMode == "grid") { viewMode = "grid" }
                    ViewToggle("\u2261", active = viewMode == "list") { viewMode = "list" }
                }
            }
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(IOCColors.surface)
                    .border(1.dp, IOCColors.border, RoundedCornerShape(10.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text("\ud83d\udd0d", fontSize = 14.sp)
                BasicTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.weight(1f),
                    textStyle = TextStyle(color = IOCColors.text, fontSize = 12.sp),
                    singleLine = true,
                    decorationBox = { inner ->
                        if (query.isEmpty()) {
                            Text("Tìm theo ID, tên, quận...", color = IOCColors.textDim, fontSize = 12.sp)
                        }
                        inner()
                    },
                )
            }
        }

        // Groups cameras into rows of two for the grid. For example, five cameras become sizes [2,
        // 2, 1]. This is recalculated only when `filtered` changes.
        val chunks = remember(filtered) { filtered.chunked(2) }

        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.spacedBy(if (viewMode == "grid") 8.dp else 6.dp),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            item {
                // Counts come from `filtered`, so the header follows the search. Statuses other
                // than ONLINE and WARNING count only toward the total.
                val live = filtered.count { it.status == CameraStatus.ONLINE }
                val alert = filtered.count { it.status == CameraStatus.WARNING }
                Text(
                    "${filtered.size} camera · $alert cảnh báo · $live live",
                    color = IOCColors.textDim, fontSize = 11.sp,
                    modifier = Modifier.padding(bottom = 4.dp),
                )
            }

            if (viewMode == "grid") {
                // Each pair is keyed by its first camera's id. Pairs are rebuilt whenever the
                // filter changes, so a camera can move to a differently keyed row.
                items(chunks, key = { it[0].id }) { pair ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        pair.forEach { cam ->
                            Box(Modifier.weight(1f)) {
                                CameraThumb(cam) { onOpenCamera(cam) }
                            }
                        }
                        // A lone last camera gets an empty weighted slot beside it, so it keeps
                        // half width instead of stretching across the row.
                        if (pair.size == 1) Spacer(Modifier.weight(1f))
                    }
                }
            } else {
                // In list mode each camera is its own item, keyed by its id.
                items(filtered, key = { it.id }) { cam -> CameraListRow(cam) { onOpenCamera(cam) } }
            }
        }
    }
}

/**
 * A small tap target whose background tint and label color reflect `active`. It only calls
 * `onClick`; the caller owns the selected state.
 */
@Composable
private fun ViewToggle(label: String, active: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(width = 28.dp, height = 24.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(if (active) IOCColors.primary.copy(alpha = 0.2f) else Color.Transparent)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Active labels use the primary color and inactive ones use the dim text color, matching
        // the tinted background above.
        Text(label, color = if (active) IOCColors.primary else IOCColors.textDim, fontSize = 14.sp)
    }
}
