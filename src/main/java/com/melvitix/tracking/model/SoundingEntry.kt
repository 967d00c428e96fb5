package com.melvitix.tracking.model

/**
 * Weight is optional and defaults to null; sounding and volume are required.
 */
data class SoundingEntry(
    val sounding: Double,
    val volume: Double,
    val weight: Double? = null
)
