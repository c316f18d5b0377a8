/*
 * Shows the username passed in under a label inside a bordered card, with a red-outlined button
 * under it whose tap calls onLogout. The screen keeps no state of its own, so the caller owns both
 * the name and what logging out does.
 */
package com.galtevan.ioccameraops.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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

// The "me" tab: who is logged in, and the way back to Login.
@Composable
fun AccountScreen(username: String, onLogout: () -> Unit) {
    // fillMaxSize makes the column cover the whole tab, and its children are spaced 12dp apart.
    Column(
        Modifier.fillMaxSize().background(IOCColors.bg).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Tài khoản", color = IOCColors.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // clip, background and border use the same 10dp shape, so the fill and the 1dp outline
        // follow the rounded corners. Padding comes last, so it insets only the text.
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(IOCColors.surface)
                .border(1.dp, IOCColors.borderSoft, RoundedCornerShape(10.dp)).padding(14.dp)
        ) {
            Text("Người dùng", color = IOCColors.textDim, fontSize = 11.sp)
            // The username is shown exactly as passed; an empty string leaves the label with
            // nothing under it.
            Text(username, color = IOCColors.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        }
        // clickable sits after clip and border but before padding. That makes the whole rounded
        // button, including its 12dp vertical padding, take the tap, and it keeps the ripple
        // inside the corners.
        Box(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                .border(1.dp, IOCColors.err, RoundedCornerShape(10.dp))
                .clickable { onLogout() }
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text("Đăng xuất", color = IOCColors.err, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}
