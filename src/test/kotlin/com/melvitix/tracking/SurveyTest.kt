/*
 * Checks the draft survey and tank sounding screens through the UI and against
 * DraftSurveyCalculator. The first test picks one vessel per category: a barge opens a draft
 * survey with a calculation state, and a tugboat opens its tank list without one. The second test
 * types initial and final drafts and loads hydrostatic rows for each set. It then recomputes the
 * expected net displacements from the very field values the screen shows. Finally it saves, checks
 * both reports locally and on the backend, and reloads the Final report for update.
 */
package com.melvitix.tracking

import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.logic.DraftSurveyCalculator
import com.melvitix.tracking.model.DraftInput
import com.melvitix.tracking.model.HydrostaticEntry
import com.melvitix.tracking.ui.truncateToThreeDecimals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SurveyTest : AppTest() {
    @Test
    fun aBargeOpensTheDraftSurveyAndATugboatItsTanks() {
        launchLoggedIn("RDM-001")
        ui.click("DRAFT SURVEY & TANK SOUNDING")
        assertTrue(ui.has("300 Feet") && ui.has("330 Feet") && ui.has("Tugboat"))
        ui.click("300 Feet").click("BG. PRIMA PERKASA 3001")
        assertTrue(ui.has("Draft Survey: BG. PRIMA PERKASA 3001") && ui.has("READY TO CALC"))
        // Two back presses leave the vessel list and the category list before the tugboat category
        // is opened.
        ui.click("←").click("←").click("DRAFT SURVEY & TANK SOUNDING").click("Tugboat")
        // Barges must not be listed under Tugboat.
        assertFalse(ui.has("BG. PRIMA PERKASA"))
        ui.click("TB. PRIMA LAYAR 01")
        assertTrue(ui.has("Tank Sounding: TB. PRIMA LAYAR 01") && ui.has("FOT 3 (C)"))
        assertFalse(ui.has("READY TO CALC"))
    }

    /**
     * Each of fwd, mid and aft goes into both the Port and the Starboard field at index first + i,
     * so the two sides are equal. first 0 fills the initial fields and first 3 the final ones; for
     * example, typeDrafts(3, …) puts "2.1" into Port field #4.
     */
    private fun typeDrafts(first: Int, fwd: String, mid: String, aft: String) {
        listOf(fwd, mid, aft).forEachIndexed { i, v -> ui.type("Port (m)", v, first + i).type("Starboard (m)", v, first + i) }
    }

    @Test
    fun draftSurveyLoadsTablesComputesCargoAndSavesBothReports() {
        launchLoggedIn("RDM-001")
        ui.click("DRAFT SURVEY & TANK SOUNDING").click("300 Feet").click("BG. PRIMA PERKASA 3001")
        typeDrafts(0, "1.0", "1.1", "1.2")
        // The message names 1.1 m, which is both the mid draft and the mean of 1.0 and 1.2.
        ui.click("PRE-SURVEY: LOAD INITIAL DATA FROM TABLE")
        assertTrue(ui.has("Berhasil memuat data 300 Feet (BG. PRIMA PERKASA 3001) untuk MoM 1.1 m"))
        // Trim 0.2 lies between the level and the 0.5 trim tables: the values are blended.
        val level = VesselRepository.getHydrostaticEntryForTrim("300 Feet", 1.1, 0.0)!!
        val half = VesselRepository.getHydrostaticEntryForTrim("300 Feet", 1.1, 0.5)!!
        // Linear interpolation 0.2 / 0.5 of the way, i.e. 40 %, from the level row towards the 0.5
        // trim row. The 0.2 is the difference between the 1.2 and 1.0 drafts.
        val blended = level.displacement + (half.displacement - level.displacement) * 0.2 / 0.5
        assertEquals(blended, ui.field("Initial Displacement (t)").toDouble(), 1e-6)
        // The initial TPC is captured before the final drafts are typed and the final data is
        // loaded.
        val initTpc = ui.field("TPC (t)")
        typeDrafts(3, "2.0", "2.1", "2.2")
        ui.click("Cari Data Hidrostatik Terikat Draft")
        assertTrue(ui.has("Berhasil memuat data 300 Feet (BG. PRIMA PERKASA 3001) untuk MoM 2.1 m"))
        // Rebuilds the expected figure. Each draft pair gets equal sides, and the entry takes only
        // displacement, TPC and LCF from the fields. The same MTC is passed twice, the remaining
        // arguments are fixed at 91.44, 1.025 and 0.0, and only netDisplacement is kept.
        fun result(drafts: List<Double>, disp: String, tpc: String, lcf: String, mtc: String) = DraftSurveyCalculator.calculateSurvey(
            DraftInput(drafts[0], drafts[0], drafts[1], drafts[1], drafts[2], drafts[2]),
            HydrostaticEntry(0.0, disp.toDouble(), tpc.toDouble(), lcf.toDouble(), 0.0), mtc.toDouble(), mtc.toDouble(), 91.44, 1.025, 0.0
        ).netDisplacement
        val initial = result(listOf(1.0, 1.1, 1.2), ui.field("Initial Displacement (t)"), initTpc, ui.field("LCF (m)"), ui.field("MTC (tm/cm)"))
        val final = result(listOf(2.0, 2.1, 2.2), ui.field("Displacement Final"), ui.field("TPC Final"), ui.field("LCF Final"), ui.field("MTC Final (F)"))
        // The screen shows each result truncated to three decimals followed by " Ton", so the
        // expected text is built the same way.
        assertTrue(ui.has("${truncateToThreeDecimals(initial)} Ton") && ui.has("${truncateToThreeDecimals(final)} Ton"))
        // The difference, final minus initial, must also appear.
        assertTrue(ui.has("${truncateToThreeDecimals(final - initial)} Ton"))
        // Entered only after the comparisons above, so it cannot alter them; the saved Final
        // report then carries it.
        ui.type("Final Total Deductibles", "12.5")

        ui.click("SIMPAN KALKULASI & PELAPORAN DRAFT SURVEY").click("Lihat Laporan")
        assertTrue(ui.has("Draft Survey (1)") && ui.has("BG. PRIMA PERKASA 3001"))
        // Saving reaches the backend in the background, so the test polls until the server holds
        // exactly two reports.
        ui.waitUntil("both reports on the server") { Backend.data().optJSONArray("reports")?.length() == 2 }
        val types = VesselRepository.getSurveyReports().map { it.type }
        assertEquals(listOf("Initial", "Final"), types)

        // The first Update button reopens a saved report in the form; the checks below show that
        // it is the Final one.
        ui.click("Update")
        assertTrue(ui.has("Draft Survey: BG. PRIMA PERKASA 3001"))
        // Port field #4 is the final mid draft typed as 2.1.
        assertEquals("2.1", ui.field("Port (m)", 4))
        // The displacement comes back as the Double's toString of the saved value.
        assertEquals(VesselRepository.getSurveyReports()[1].results.displacement.toString(), ui.field("Displacement Final"))
        // TPC, LCF, MTC and the deductibles come back too: the saved net displacement is recalculated.
        assertTrue(ui.has("${truncateToThreeDecimals(VesselRepository.getSurveyReports()[1].results.netDisplacement)} Ton"))
        // Only the Final side is loaded from a Final report.
        assertEquals("0.0", ui.field("Port (m)", 0))
    }
}
