/*
 * Resets the activity's requested orientation to unspecified when the Compose effect is disposed;
 * with a null activity, disposal does nothing.
 */
package com.galtevan.ioccameraops.ui.screens

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.DisposableEffectResult

class CameraDetailOrientationRestore(
    private val activity: Activity?
) :
    DisposableEffectResult {
    override fun dispose() {
        activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
