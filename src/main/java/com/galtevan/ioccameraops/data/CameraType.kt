package com.galtevan.ioccameraops.data

/** How a camera delivers its data. */
enum class CameraType {
    LIVE,       // status "live"
    SNAPSHOT,   // status "snapshot" or any other value
    /**
     * DEAD is the only type reported as CameraStatus.OFFLINE.
     */
    DEAD        // status "dead"
}
