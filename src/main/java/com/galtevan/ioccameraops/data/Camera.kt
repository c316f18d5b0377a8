/*
 * Camera record shown across the screens; the three URLs default to null, isLive to false and
 * camType to SNAPSHOT, so only the first nine values must be given.
 */
package com.galtevan.ioccameraops.data

data class Camera(
    val id: String,
    val name: String,
    val dist: String,
    val ip: String,
    val ptz: Boolean,
    val angle: Int,
    val status: CameraStatus,
    val lat: Double,
    val lon: Double,
    /** Snapshot image URL. */
    val snapshotUrl: String? = null,
    /** Direct stream URL. */
    val streamUrl: String? = null,
    /** HLS stream URL. */
    val hlsUrl: String? = null,
    val isLive: Boolean = false,
    val camType: CameraType = CameraType.SNAPSHOT,
)
