/*
 * Pairs a district name with an integer count.
 */
package com.galtevan.ioccameraops.data

data class District(val name: String, val count: Int)
