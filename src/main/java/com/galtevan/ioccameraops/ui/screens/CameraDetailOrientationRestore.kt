package com.galtevan.ioccameraops.ui.screens

/**
 * Disposing resets the activity to an unspecified orientation. A null activity leaves nothing to
 * reset.
 */
class CameraDetailOrientationRestore(
    private val activity: android.app.Activity?
) :
    androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        activity?.requestedOrientation =
            android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
