/*
 * Turns six draft readings and one hydrostatic row into a net displacement. calculateSurvey
 * averages each port/starboard pair and takes the trim from the forward and aft means. It then
 * adds the two trim corrections to the row's displacement, applies a density correction to that
 * sum and subtracts the deductibles. The helpers are stateless and can be called on their own.
 * calculateSurvey does not call interpolate, so the row it receives must already match the draft.
 */
package com.melvitix.tracking.logic

import com.melvitix.tracking.model.DraftInput
import com.melvitix.tracking.model.DraftSurveyResult
import com.melvitix.tracking.model.HydrostaticEntry

object DraftSurveyCalculator {

    /**
     * Calculates the mean of the average draft readings:
     * (Avg Fwd + Avg Aft + 6 * Mid) / 8
     */
    fun calculateMeanOfMeans(fwd: Double, mid: Double, aft: Double): Double {
        // The mid reading carries six of eight weights: fwd 5.0, mid 5.4, aft 6.0 gives (5 + 6 +
        // 32.4) / 8 = 5.425.
        return (fwd + aft + (6 * mid)) / 8.0
    }

    /**
     * Linear interpolation between two hydrostatic rows.
     */
    fun interpolate(x: Double, x1: Double, y1: Double, x2: Double, y2: Double): Double {
        // Equal x-values would divide by zero, so y1 is returned. Otherwise x 5.5 between (5, 100)
        // and (6, 120) yields 110.
        if (x1 == x2) return y1
        return y1 + (x - x1) * (y2 - y1) / (x2 - x1)
    }

    /**
     * Trim = Aft Draft - Fwd Draft
     */
    fun calculateTrim(fwd: Double, aft: Double): Double {
        // Positive means the aft draft is deeper: fwd 5.0, aft 6.0 gives 1.0.
        return aft - fwd
    }

    /**
     * First Trim Correction = Trim * LCF * 100 * TPC / LBP
     */
    fun calculateFirstTrimCorrection(trim: Double, lcf: Double, tpc: Double, lbp: Double): Double {
        // A zero LBP yields no correction instead of dividing by zero.
        if (lbp == 0.0) return 0.0
        return (trim * lcf * 100.0 * tpc) / lbp
    }

    /**
     * Second Trim Correction = 50 * (Trim^2) * (MTC2 - MTC1) / LBP
     */
    fun calculateSecondTrimCorrection(trim: Double, mtc1: Double, mtc2: Double, lbp: Double): Double {
        if (lbp == 0.0) return 0.0
        // Trim is squared, so the sign comes only from mtc2 - mtc1.
        return 50.0 * (trim * trim) * (mtc2 - mtc1) / lbp
    }

    /**
     * Density correction: ((density - 1.025) * Displacement) / 1.025
     */
    fun calculateDensityCorrection(displacement: Double, density: Double): Double {
        // Density 1.025 gives zero. Density 1.000 on 10250 gives -250.
        return ((density - 1.025) * displacement) / 1.025
    }

    fun calculateSurvey(
        input: DraftInput,
        hydro: HydrostaticEntry,
        mtc1: Double,
        mtc2: Double,
        lbp: Double,
        density: Double,
        deductibles: Double
    ): DraftSurveyResult {
        val meanFwd = (input.fwdPort + input.fwdStbd) / 2.0
        val meanMid = (input.midPort + input.midStbd) / 2.0
        val meanAft = (input.aftPort + input.aftStbd) / 2.0

        val meanOfMeans = calculateMeanOfMeans(meanFwd, meanMid, meanAft)

        val trim = calculateTrim(meanFwd, meanAft)
        val corr1 = calculateFirstTrimCorrection(trim, hydro.lcf, hydro.tpc, lbp)
        val corr2 = calculateSecondTrimCorrection(trim, mtc1, mtc2, lbp)

        val displacementAfterCorrections = hydro.displacement + corr1 + corr2
        // Density is applied to the trim-corrected displacement, not the raw table value.
        val densCorr = calculateDensityCorrection(displacementAfterCorrections, density)

        val netDisplacement = displacementAfterCorrections + densCorr - deductibles

        // displacement keeps the uncorrected table value, and netDisplacement holds the final
        // figure.
        return DraftSurveyResult(
            meanFwd = meanFwd,
            meanMid = meanMid,
            meanAft = meanAft,
            meanOfMeans = meanOfMeans,
            trim = trim,
            displacement = hydro.displacement,
            firstTrimCorrection = corr1,
            secondTrimCorrection = corr2,
            densityCorrection = densCorr,
            netDisplacement = netDisplacement
        )
    }
}
