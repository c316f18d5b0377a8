/*
 * Immutable incident record; camera, time and severity are plain strings.
 */
package com.galtevan.ioccameraops.data

data class Incident(
    val id: Int,
    val type: String,
    val camera: String,
    val name: String,
    val time: String,
    val severity: String
)
