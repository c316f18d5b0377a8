/*
 * Collects a username and a password in remembered local state. A tap on the button either shows
 * an error line or calls onLogin. Both fields go through the private LoginField, which draws a
 * bare BasicTextField with its own hint, and the password field masks its text with
 * PasswordVisualTransformation.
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galtevan.ioccameraops.ui.theme.IOCColors

// The app's first screen. There is no sign-in service: any filled-in username and password pass,
// and only the username is handed on.
@Composable
fun LoginScreen(onLogin: (String) -> Unit) {
    // remember keeps the text across recompositions only; unlike rememberSaveable, it is lost when
    // the activity is recreated.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // error is set only by a tap while a field is blank, and any edit to either field clears it.
    var error by remember { mutableStateOf(false) }

    Column(
        Modifier.fillMaxSize().background(IOCColors.bg).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("IOC Camera Ops", color = IOCColors.primary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text("Trung tâm điều hành giao thông", color = IOCColors.textDim, fontSize = 12.sp)
        // Each callback stores the new text and clears error in one step, so the message goes away
        // on the first keystroke after a failed tap.
        LoginField(username, "Tên đăng nhập", VisualTransformation.None) { username = it; error = false }
        LoginField(password, "Mật khẩu", PasswordVisualTransformation()) { password = it; error = false }
        if (error) Text("Vui lòng nhập tên đăng nhập và mật khẩu", color = IOCColors.err, fontSize = 12.sp)
        Box(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(IOCColors.primary)
                .clickable { if (username.isBlank() || password.isBlank()) error = true else onLogin(username) }
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text("Đăng nhập", color = IOCColors.bg, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Draws an input field with no Material styling. The caller owns the text, and this function only
 * reports edits through onChange.
 */
@Composable
private fun LoginField(value: String, hint: String, transformation: VisualTransformation, onChange: (String) -> Unit) {
    // singleLine keeps Enter from adding line breaks. decorationBox draws the hint only while
    // value is empty, and it must call inner(), or the typed text and the cursor would not appear.
    BasicTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(IOCColors.surface)
            .border(1.dp, IOCColors.border, RoundedCornerShape(10.dp)).padding(horizontal = 14.dp, vertical = 12.dp),
        textStyle = TextStyle(color = IOCColors.text, fontSize = 14.sp),
        singleLine = true,
        visualTransformation = transformation,
        decorationBox = { inner ->
            if (value.isEmpty()) Text(hint, color = IOCColors.textDim, fontSize = 14.sp)
            inner()
        }
    )
}
