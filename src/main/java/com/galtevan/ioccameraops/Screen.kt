/*
 * Destinations IOCApp switches between; Main carries a tab name, Detail a camera.
 */
package com.galtevan.ioccameraops

import com.galtevan.ioccameraops.data.Camera

sealed class Screen {
    data object Login : Screen()
    data class Main(val tab: String = "home") : Screen()
    data class Detail(val camera: Camera) : Screen()
}
