package com.galtevan.ioccameraops.ui.components

/** A bottom-navigation tab: route id, icon glyph and label. */
data class NavItem(val id: String, val icon: String, val label: String)
