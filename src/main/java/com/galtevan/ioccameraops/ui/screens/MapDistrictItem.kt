/*
 * Renders one row of a district picker inside a lazy list item scope. The row takes its district
 * from districts by index and is highlighted when that district equals the shared filter state. A
 * tap writes the district into distFilter and sets showDistPicker to false. The "all" entry shows
 * a fixed label and no count, while every other district shows how many cameras have that dist.
 */
package com.galtevan.ioccameraops.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galtevan.ioccameraops.data.Camera
import com.galtevan.ioccameraops.ui.theme.IOCColors

class MapDistrictItem(
    private val districts: List<String>,
    private val distFilter: MutableState<String>,
    private val showDistPicker: MutableState<Boolean>,
    private val cameras: List<Camera>,
) {
    @Composable
    fun LazyItemScope.Item(i: Int) {
        // i must be a valid index into districts, or this lookup throws.
        val d = districts[i]
        val isSelected = distFilter.value == d
        Row(
            Modifier
                .fillMaxWidth()
                .background(if (isSelected) IOCColors.primary.copy(alpha = 0.1f) else Color.Transparent)
                .clickable { distFilter.value = d; showDistPicker.value = false }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = if (d == "all") "Tất cả nhóm" else d,
                color = if (isSelected) IOCColors.primary else IOCColors.text,
                fontSize = 13.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
            )
            if (d != "all") Text(
                "${cameras.count { it.dist == d }}", color = IOCColors.textDim, fontSize = 12.sp
            )
        }
    }
}
