/*
 * Draws each camera that has coordinates as a coloured dot on an osmdroid map and turns taps on
 * those dots into callbacks. The camera list, selected id and click callback sit in mutable fields
 * that update swaps, so later draws and taps read the newest values. Both draw and
 * onSingleTapConfirmed skip cameras at (0, 0) and size dots by selection in the same way, so tap
 * targets line up with what is drawn.
 */
package com.galtevan.ioccameraops.ui.screens

import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import com.galtevan.ioccameraops.data.Camera
import com.galtevan.ioccameraops.data.CameraType
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Overlay

class DotsOverlay(
    private var cameras: List<Camera> = emptyList(),
    private var selectedId: String? = null,
    private var onClick: (Camera) -> Unit = {},
) : Overlay() {
    private val paintLive = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF22C55E.toInt() }
    private val paintSnapshot = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFF97316.toInt() }
    private val paintDead = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFEF4444.toInt() }
    private val paintWhite = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt(); style = Paint.Style.STROKE; strokeWidth = 2f
    }
    private val paintSel = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF000000.toInt(); style = Paint.Style.STROKE; strokeWidth = 3f
    }

    fun update(cameras: List<Camera>, selectedId: String?, onClick: (Camera) -> Unit) {
        this.cameras = cameras
        this.selectedId = selectedId
        this.onClick = onClick
    }

    override fun draw(canvas: Canvas, mapView: MapView, shadow: Boolean) {
        if (shadow) return
        val proj = mapView.projection
        for (cam in cameras) {
            // Cameras without coordinates are not drawn
            if (cam.lat == 0.0 && cam.lon == 0.0) continue
            val pt = proj.toPixels(GeoPoint(cam.lat, cam.lon), null) ?: continue
            // The selected camera is drawn larger, with a radius of 45 canvas units instead of 24.
            val radius = if (cam.id == selectedId) 45f else 24f
            val fill = when (cam.camType) {
                CameraType.LIVE -> paintLive
                CameraType.SNAPSHOT -> paintSnapshot
                CameraType.DEAD -> paintDead
            }
            canvas.drawCircle(pt.x.toFloat(), pt.y.toFloat(), radius, fill)
            // The white stroke over the fill gives every dot an outline, whatever its type colour.
            canvas.drawCircle(pt.x.toFloat(), pt.y.toFloat(), radius, paintWhite)
            if (cam.id == selectedId)
                // The selected dot also gets a black ring 2 units outside its white outline.
                canvas.drawCircle(pt.x.toFloat(), pt.y.toFloat(), radius + 2f, paintSel)
        }
    }

    // Checks cameras in list order and calls onClick only for the first one whose enlarged circle
    // holds the tap, which consumes the event. A miss returns false, so the tap passes on to the
    // map.
    override fun onSingleTapConfirmed(e: MotionEvent, mapView: MapView): Boolean {
        val proj = mapView.projection
        for (cam in cameras) {
            if (cam.lat == 0.0 && cam.lon == 0.0) continue
            val pt = proj.toPixels(GeoPoint(cam.lat, cam.lon), null) ?: continue
            val radius = if (cam.id == selectedId) 45f else 24f
            val dx = e.x - pt.x; val dy = e.y - pt.y
            // Tap area is a little larger than the drawn dot
            val hitR = radius + 8
            // Comparing squared distances avoids a square root. A tap 30 units from an unselected
            // dot hits, since 30² = 900 and the limit is 32² = 1024.
            if (dx * dx + dy * dy <= hitR * hitR) { onClick(cam); return true }
        }
        return false
    }
}
