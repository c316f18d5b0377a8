/*
 * Declares three enum values, A, B and C, with no fields or behaviour.
 */
package com.galtevan.ioccameraops.ui.screens

enum class HomeVariant { A, B, C }
