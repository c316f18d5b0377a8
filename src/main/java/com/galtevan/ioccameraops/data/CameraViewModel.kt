/*
 * Exposes the camera list and a loading flag as read-only StateFlows for the UI. It starts with
 * the static list and loading true, then each loadCameras call replaces the list with the
 * repository result, which is the static list on failure.
 */
package com.galtevan.ioccameraops.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CameraViewModel : ViewModel() {

    private val _cameras = MutableStateFlow(IOC_CAMERAS_STATIC)
    val cameras: StateFlow<List<Camera>> = _cameras

    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading

    init { loadCameras() }

    fun loadCameras() {
        viewModelScope.launch {
            _loading.value = true
            _cameras.value = CameraRepository.fetchCameras()
            _loading.value = false
        }
    }
}
