/*
 * Camera health levels; CameraRepository yields only ONLINE and OFFLINE.
 */
package com.galtevan.ioccameraops.data

enum class CameraStatus { ONLINE, WARNING, OFFLINE }
