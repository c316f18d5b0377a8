package com.galtevan.ioccameraops.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * IOC Camera Ops — color tokens for a dark scheme with a single cyan accent
 * and semantic status colors.
 */
object IOCColors {
    // Surfaces — dark background with two lift levels.
    val Bg = Color(0xFF0A0E1A)
    /**
     * Values read 0xAARRGGBB; the leading FF keeps every token fully opaque.
     */
    val Surface = Color(0xFF0F1729)
    /**
     * Each lift level is lighter than the last, so raised panels stand apart from Bg.
     */
    val SurfaceHi = Color(0xFF152038)

    // Lines
    val Border = Color(0xFF1E3A5F)
    val BorderSoft = Color(0xFF1A2A47)

    // Type — bright primary, dimmed, muted.
    val Text = Color(0xFFE6EDF7)
    val TextDim = Color(0xFF8A9BB8)
    val TextMute = Color(0xFF5A6B85)

    // The accent and its dimmed variant.
    val Primary = Color(0xFF22D3EE)
    val PrimaryDim = Color(0xFF0E7490)

    // Semantic status.
    val Ok = Color(0xFF10B981)
    val Warn = Color(0xFFF59E0B)
    val Err = Color(0xFFEF4444)
}
