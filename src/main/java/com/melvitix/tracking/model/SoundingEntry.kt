package com.melvitix.tracking.model

/**
 * Weight is optional and defaults to null; sounding and volume are required.
 */
data class SoundingEntry(
    val sounding: Double,
    val volume: Double,
    val weight: Double? = null
) {
    /** Volume per cm of sounding, from the zero mark to this entry; 0.0 at the zero mark. */
    val changeRate: Double get() = if (sounding != 0.0) volume / sounding else 0.0
}
