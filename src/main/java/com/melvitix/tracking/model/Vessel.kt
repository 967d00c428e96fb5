package com.melvitix.tracking.model

enum class VesselType { BARGE, TUGBOAT }

/**
 * lbp is the length between perpendiculars in metres. fwa, the fresh water allowance, marks the
 * hydrostatic data as present: the barges (whose tables VesselRepository holds) get one, tugboats
 * none.
 */
data class Vessel(
    val id: String,
    val name: String,
    val type: VesselType,
    val category: String,
    val lbp: Double = 0.0,
    val fwa: Double? = if (type == VesselType.BARGE) 0.0 else null
)
