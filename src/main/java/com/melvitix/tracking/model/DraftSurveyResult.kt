/*
 * Carries calculateSurvey's means, trim and each correction alongside the net displacement.
 * displacement is the table value before any trim, density or deductible adjustment.
 */
package com.melvitix.tracking.model

data class DraftSurveyResult(
    val meanFwd: Double,
    val meanMid: Double,
    val meanAft: Double,
    val meanOfMeans: Double,
    val trim: Double,
    val displacement: Double,
    val firstTrimCorrection: Double,
    val secondTrimCorrection: Double,
    val densityCorrection: Double,
    val netDisplacement: Double
)
