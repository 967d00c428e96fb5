package com.melvitix.tracking.model

/**
 * Surveyor fields default to empty strings, and fuelTotal and fwTotal default to 0.0.
 */
data class SurveyReport(
    val id: String,
    val vesselId: String,
    val vesselName: String,
    val pol: String,
    val pod: String,
    val surveyDate: String,
    val date: Long,
    val type: String,
    val results: DraftSurveyResult,
    val input: DraftInput,
    val density: Double,
    val surveyorName: String = "",
    val surveyorId: String = "",
    val surveyorRole: String = "",
    val fuelTotal: Double = 0.0,
    val fwTotal: Double = 0.0,
    val logisticsDetails: LogisticsDetails? = null
)

/**
 * The logistics surveyor's confirmation of a report. Nothing in this app fills it; a report
 * without one shows as waiting.
 */
data class LogisticsDetails(
    val timestamp: String?,
    val bdf: Double,
    val bbo: Double,
    val slop: Double,
    val cargoTiba: Double,
    val cargoDikeluarkan: Double,
    val cargoTotalVolume: Double
)
