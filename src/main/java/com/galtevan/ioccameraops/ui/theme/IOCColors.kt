package com.galtevan.ioccameraops.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * IOC Camera Ops — color tokens for a dark scheme with a single cyan accent
 * and semantic status colors.
 */
object IOCColors {
    // Surfaces — dark background with two lift levels.
    val bg = Color(0xFF0A0E1A)
    /**
     * Values read 0xAARRGGBB; the leading FF keeps every token fully opaque.
     */
    val surface = Color(0xFF0F1729)
    /**
     * Each lift level is lighter than the last, so raised panels stand apart from bg.
     */
    val surfaceHi = Color(0xFF152038)

    // Lines
    val border = Color(0xFF1E3A5F)
    val borderSoft = Color(0xFF1A2A47)

    // Type — bright primary, dimmed, muted.
    val text = Color(0xFFE6EDF7)
    val textDim = Color(0xFF8A9BB8)
    val textMute = Color(0xFF5A6B85)

    // The accent and its dimmed variant.
    val primary = Color(0xFF22D3EE)
    val primaryDim = Color(0xFF0E7490)

    // Semantic status.
    val ok = Color(0xFF10B981)
    val warn = Color(0xFFF59E0B)
    val err = Color(0xFFEF4444)
}
