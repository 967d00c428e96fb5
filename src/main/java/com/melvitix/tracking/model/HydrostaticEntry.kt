/*
 * One hydrostatic table row. calculateSurvey reads displacement, tpc and lcf from it, but not
 * draft or mtc.
 */
package com.melvitix.tracking.model

data class HydrostaticEntry(
    val draft: Double,
    val displacement: Double,
    val tpc: Double,
    val lcf: Double,
    val mtc: Double
)
