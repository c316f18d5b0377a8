/*
 * Renders a fixed row of tabs from NAV_ITEMS and reports taps upward. The caller passes the
 * current tab id as active and receives the tapped id through onChange, so the selection state
 * lives with the caller and the bar only reflects it. Each tab compares its id with active to
 * decide its indicator, label colour and label weight.
 */
package com.galtevan.ioccameraops.ui.components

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galtevan.ioccameraops.ui.theme.IOCColors

/**
 * List order is the left-to-right tab order. The ids are the values compared against active and
 * passed to onChange, so they must be distinct for only one tab to highlight.
 */
val NAV_ITEMS = listOf(
    NavItem("home",      "🏠", "Tổng quan"),
    NavItem("cameras",   "📷", "Camera"),
    NavItem("map",       "🗺", "Bản đồ"),
    NavItem("incidents", "⚠️", "Sự cố"),
    NavItem("me",        "👤", "Tài khoản"),
)

/** Bottom navigation bar with five tabs. Each tab is an equal-width
 *  `Modifier.weight` column holding a CENTER-aligned stack: a 32×2dp
 *  primary bar (active tab only), the icon, gap 3, and a 9.5sp label.
 */
@Composable
fun BottomNav(active: String, onChange: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(IOCColors.surface)
            .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(0.dp))
            .padding(horizontal = 4.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // If active matches no id, every tab renders unselected.
        NAV_ITEMS.forEach { item ->
            val selected = active == item.id
            // A tap calls onChange even for the tab that is already active, so the caller decides
            // whether that does anything.
            Box(Modifier
                .weight(1f) // equal columns
                .clickable { onChange(item.id) }
                .padding(horizontal = 2.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    // The bar adds 2dp of height, 4dp of padding and one 3dp gap, so the active
                    // column is 9dp taller. With the row top-aligned, the active tab's icon and
                    // label sit 9dp lower than the others.
                    if (selected) {
                        // 32×2dp primary indicator bar for the active tab.
                        Box(Modifier.align(Alignment.CenterHorizontally)
                            .padding(bottom = 4.dp)
                            .width(32.dp).height(2.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(IOCColors.primary))
                    }
                    Text(item.icon, fontSize = 18.sp)
                    Text(
                        text = item.label,
                        color = if (selected) IOCColors.primary else IOCColors.textMute,
                        fontSize = 9.5.sp,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                    )
                }
            }
        }
    }
}
