package com.melvitix.tracking.model

/**
 * type is the tank's kind as written in full, e.g. "Fuel Oil Tank" or "Fresh Water Tank".
 */
data class Tank(
    val id: String,
    val vesselId: String,
    val name: String,
    val type: String
)
