/*
 * Checks the draft-survey arithmetic, the hydrostatic and sounding lookups of VesselRepository,
 * and the number formatting helpers by calling them directly. Each expected value is rebuilt by
 * hand from the same inputs, so a change to a formula or a table row fails a single assertion.
 * Tables written through storage are read by the lookups that follow them in the same test, so
 * those writes must come first.
 */
package com.melvitix.tracking

import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.logic.DraftSurveyCalculator
import com.melvitix.tracking.model.DraftInput
import com.melvitix.tracking.model.HydrostaticEntry
import com.melvitix.tracking.ui.formatVolume
import com.melvitix.tracking.ui.truncateToThreeDecimals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CalculationTest : AppTest() {
    private val calc = DraftSurveyCalculator

    @Test
    fun publicCalculationsAnswer() {
        assertEquals("Hello, Android 35!", Greeting().greet())
        // Draft pairs are forward 1.0/1.2, midship 2.0/2.0 and aft 2.9/3.1, with one table entry
        // whose displacement is 4000.
        val survey = calc.calculateSurvey(
            DraftInput(1.0, 1.2, 2.0, 2.0, 2.9, 3.1), HydrostaticEntry(2.0, 4000.0, 20.0, 45.0, 110.0),
            mtc1 = 100.0, mtc2 = 120.0, lbp = 90.0, density = 1.000, deductibles = 50.0
        )
        // Means 1.1 / 2.0 / 3.0, trim 1.9; corrections from the formulas on the table values.
        assertEquals(2.0125, survey.meanOfMeans, 1e-9)
        // Trim is aft mean minus forward mean: 3.0 − 1.1 = 1.9. With midship weighted six times,
        // (1.1 + 6 × 2.0 + 3.0) / 8 = 16.1 / 8 = 2.0125 gives the mean of means above.
        assertEquals(1.9, survey.trim, 1e-9)
        // First correction is trim × 45 × 100 × 20 / LBP = 1.9 × 45 × 100 × 20 / 90 = 1900. The
        // 100 is a fixed factor here, since calculatorRules uses it with no MTC argument.
        val c1 = 1.9 * 45.0 * 100.0 * 20.0 / 90.0
        // Second correction is 50 × trim² × (mtc2 − mtc1) / LBP = 50 × 3.61 × 20 / 90 ≈ 40.11. The
        // 20 here is 120 − 100.
        val c2 = 50.0 * 1.9 * 1.9 * 20.0 / 90.0
        // A density below 1.025 gives a negative correction: −0.025 × 5940.11 / 1.025 ≈ −144.88.
        val dens = (1.000 - 1.025) * (4000.0 + c1 + c2) / 1.025
        assertEquals(c1, survey.firstTrimCorrection, 1e-9)
        assertEquals(c2, survey.secondTrimCorrection, 1e-9)
        // Net is 4000 + 1900 + 40.11 − 144.88 − 50 ≈ 5745.23, where 50 is the deductibles.
        assertEquals(4000.0 + c1 + c2 + dens - 50.0, survey.netDisplacement, 1e-9)
        // The displacement field keeps the uncorrected table value.
        assertEquals(4000.0, survey.displacement, 0.0)
        // Draft 1.1 is an exact row of table "101", so no blending happens.
        assertEquals(2082.5, VesselRepository.getHydrostaticEntry("101", 1.1)!!.displacement, 0.0)
        // A sounding of 100 on APT (S) hits a table row exactly.
        assertEquals(7.038, VesselRepository.getSoundingVolume("APT (S)", 100.0), 0.0)
    }

    @Test
    fun calculatorRules() {
        // The midship-weighted mean of 5, 6 and 7 is (5 + 36 + 7) / 8 = 6.
        assertEquals(6.0, calc.calculateMeanOfMeans(5.0, 6.0, 7.0), 0.0)
        // The arguments are forward then aft, so an aft draft lower than the forward one gives a
        // negative trim.
        assertEquals(-0.5, calc.calculateTrim(2.0, 1.5), 0.0)
        // Linear interpolation also extrapolates: the line through (1, 1) and (2, 3) reaches 5 at
        // x = 3.
        assertEquals(5.0, calc.interpolate(3.0, 1.0, 1.0, 2.0, 3.0), 0.0)
        // Two points with the same x return the first y (7) rather than dividing by zero.
        assertEquals(7.0, calc.interpolate(1.5, 1.0, 7.0, 1.0, 9.0), 0.0)
        // A zero LBP gives no trim correction; the density correction is zero at 1.025.
        assertEquals(0.0, calc.calculateFirstTrimCorrection(1.0, 45.0, 20.0, 0.0), 0.0)
        assertEquals(0.0, calc.calculateSecondTrimCorrection(1.0, 100.0, 120.0, 0.0), 0.0)
        assertEquals(0.0, calc.calculateDensityCorrection(10000.0, 1.025), 0.0)
        // 10000 × (1.000 − 1.025) / 1.025 = −243.902.
        assertEquals(-243.902, calc.calculateDensityCorrection(10000.0, 1.000), 0.001)
        // The first correction keeps the sign of the trim.
        assertEquals(-1.0 * 45.0 * 100.0 * 20.0 / 90.0, calc.calculateFirstTrimCorrection(-1.0, 45.0, 20.0, 90.0), 1e-9)
        // Trim is squared, so the sign comes only from the MTC difference: 50 × 4 × (100 − 120) /
        // 90 ≈ −44.44.
        assertEquals(50.0 * 4.0 * -20.0 / 90.0, calc.calculateSecondTrimCorrection(-2.0, 120.0, 100.0, 90.0), 1e-9)
    }

    @Test
    fun hydrostaticLookupExactBetweenAndOutside() {
        val table = VesselRepository.getHydrostaticTable("101")
        // assertSame shows that an exact draft returns the stored entry object itself.
        assertSame(table.first { it.draft == 1.1 }, VesselRepository.getHydrostaticEntryFromList(table, 1.1))
        // 1.125 lies halfway between the row at 1.1 and the next row, so every field blends at one
        // half and the draft is the one requested.
        val between = VesselRepository.getHydrostaticEntryFromList(table, 1.125)!!
        assertEquals(1.125, between.draft, 0.0)
        assertEquals((2082.5 + 2180.8) / 2, between.displacement, 1e-9)
        // Drafts outside the table snap to the nearest end row instead of extrapolating: below the
        // first row this gives draft 0.1.
        assertEquals(0.1, VesselRepository.getHydrostaticEntryFromList(table, 0.05)!!.draft, 0.0)
        assertEquals(11526.0, VesselRepository.getHydrostaticEntryFromList(table, 6.0)!!.displacement, 0.0)
        // An empty table yields null rather than an exception.
        assertNull(VesselRepository.getHydrostaticEntryFromList(emptyList(), 1.0))
        // Unsorted input is read the same.
        assertEquals(between, VesselRepository.getHydrostaticEntryFromList(table.reversed(), 1.125))
    }

    @Test
    fun trimTablesSnapOrBlend() {
        // Every trim lookup here uses table "300 Feet" at draft 2.0.
        fun at(trim: Double) = VesselRepository.getHydrostaticEntryForTrim("300 Feet", 2.0, trim)!!
        val level = at(0.0)
        val half = at(0.5)
        val full = at(1.0)
        // The level-trim result equals table "101" at the same draft.
        assertEquals(level, VesselRepository.getHydrostaticEntry("101", 2.0))
        // Trims near a stored table snap to it. The sign is ignored, so −0.47 uses the 0.5 table,
        // and trims above 1.0 use the 1.0 table.
        assertEquals(level, at(0.04))
        assertEquals(half, at(-0.47))
        assertEquals(full, at(1.3))
        // Trim 0.3 blends level and half tables at 0.3 / 0.5 = 0.6.
        assertEquals(level.displacement + (half.displacement - level.displacement) * 0.6, at(0.3).displacement, 1e-9)
        // |−0.72| = 0.72 blends half and full tables at (0.72 − 0.5) / 0.5 = 0.44.
        assertEquals(half.mtc + (full.mtc - half.mtc) * 0.44, at(-0.72).mtc, 1e-9)
        // A table key without trim tables ignores the trim; a stored 0.5 table is then used.
        VesselRepository.saveHydrostaticEntry("X9", HydrostaticEntry(1.0, 100.0, 1.0, 1.0, 1.0))
        assertEquals(100.0, VesselRepository.getHydrostaticEntryForTrim("X9", 1.0, 0.5)!!.displacement, 0.0)
        // Writing hydro_X9_0.5 gives X9 a trim table, so trim 0.5 now reads 150 and trim 0.25
        // blends 100 and 150 halfway to 125.
        storage.saveString("hydro_X9_0.5", "1.0,150.0,1.0,1.0,1.0")
        assertEquals(150.0, VesselRepository.getHydrostaticEntryForTrim("X9", 1.0, 0.5)!!.displacement, 0.0)
        assertEquals(125.0, VesselRepository.getHydrostaticEntryForTrim("X9", 1.0, 0.25)!!.displacement, 0.0)
    }

    @Test
    fun soundingVolumesAndStoredTables() {
        // A sounding of 105 lies halfway between the rows holding 7.038 and 8.448.
        assertEquals((7.038 + 8.448) / 2, VesselRepository.getSoundingVolume("APT (P)", 105.0), 1e-9)
        assertEquals(26.796, VesselRepository.getSoundingVolume("APT (P)", 250.0), 0.0)
        // A negative sounding and an unknown tank both give 0.0 rather than null or an error.
        assertEquals(0.0, VesselRepository.getSoundingVolume("APT (P)", -3.0), 0.0)
        assertEquals(0.0, VesselRepository.getSoundingVolume("NO SUCH TANK", 50.0), 0.0)
        // Stored soundings are cm, shallow ones too, read to 0.1.
        storage.saveString("sounding_OLD", "1.5,3.0\n2.0,4.0\n30.25,9.0\nbad\n252.37,10.0")
        // The line "bad" is skipped, and 30.25 and 252.37 come back as 30.2 and 252.4.
        assertEquals(listOf(1.5, 2.0, 30.2, 252.4), VesselRepository.getSoundingTable("OLD").map { it.sounding }.sorted())
        // 1.75 is midway between 1.5 and 2.0, so the volume is (3.0 + 4.0) / 2.
        assertEquals(3.5, VesselRepository.getSoundingVolume("OLD", 1.75), 1e-9)
    }

    @Test
    fun threeDecimalsTruncateAndFormatVolumeUsesIndonesianSeparators() {
        // Digits past the third are cut toward zero, not rounded, and trailing zeros are not
        // padded (2.5 stays "2.5").
        assertEquals("1.234", truncateToThreeDecimals(1.23456))
        assertEquals("-1.234", truncateToThreeDecimals(-1.2345))
        assertEquals("2.5", truncateToThreeDecimals(2.5))
        // formatVolume uses '.' for thousands and ',' for decimals. It rounds to three decimals
        // (2.9996 becomes "3"), drops trailing zeros and keeps the minus sign.
        assertEquals("1.234.567,891", 1234567.891.formatVolume())
        assertEquals("12,5", 12.5.formatVolume())
        assertEquals("3", 2.9996.formatVolume())
        assertEquals("0,005", 0.005.formatVolume())
        assertEquals("0", 0.0.formatVolume())
        assertEquals("-123.456", (-123456.0).formatVolume())
        assertEquals("-123,5", (-123.5).formatVolume())
    }
}
