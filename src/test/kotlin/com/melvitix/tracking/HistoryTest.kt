/*
 * Fills the repository with survey and checklist reports, then checks the history screen's
 * grouping, delta lines, tolerance note and deletions, and the checklist forms' save, list and
 * update-in-place flow. Reports saved before launch appear on first display. Later saves are
 * checked only after leaving and reopening the history screen.
 */
package com.melvitix.tracking

import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.model.DraftInput
import com.melvitix.tracking.model.DraftSurveyResult
import com.melvitix.tracking.model.LogisticsDetails
import com.melvitix.tracking.model.SurveyReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HistoryTest : AppTest() {
    /**
     * mom fills the first four result fields and net the sixth and the last, with the rest zero,
     * so the screen's draft and displacement figures come straight from these two numbers.
     */
    private fun report(id: String, type: String, vessel: String, mom: Double, net: Double, date: Long = 1000L, logistics: LogisticsDetails? = null) =
        SurveyReport(id, "101", vessel, "Samarinda", "Balikpapan", "16/12/2026 08:00", date, type,
            DraftSurveyResult(mom, mom, mom, mom, 0.0, net, 0.0, 0.0, 0.0, net), DraftInput(), 1.025, logisticsDetails = logistics)

    @Test
    fun historyGroupsReportsAndDeletesEntries() {
        // A1 and A2 are Initial and Final for the same vessel; B1 is a lone Final for another
        // vessel.
        VesselRepository.saveSurveyReport(report("A1", "Initial", "BG. PRIMA PERKASA 3001", 1.1, 2000.0))
        VesselRepository.saveSurveyReport(report("A2", "Final", "BG. PRIMA PERKASA 3001", 2.1, 4000.5,
            logistics = LogisticsDetails(null, 0.0, 0.0, 0.0, cargoTiba = 2000.0, cargoDikeluarkan = 0.0, cargoTotalVolume = 0.0)))
        VesselRepository.saveSurveyReport(report("B1", "Final", "BG. PRIMA PERKASA 3002", 1.5, 3000.0, date = 2000L))
        VesselRepository.saveSurveyReport(report("T1", "Tank Sounding", "TB. PRIMA LAYAR 01", 0.0, 0.0,
            logistics = LogisticsDetails("16/12 09:00", 1.0, 2.0, 0.5, cargoTiba = 1000.0, cargoDikeluarkan = 400.0, cargoTotalVolume = 602.0)))
        VesselRepository.saveChecklistReport(mapOf("type" to "Engine Checklist", "vessel" to "TB. PRIMA LAYAR 01", "fuel" to "900"))
        launchLoggedIn("RDM-001")
        ui.click("RIWAYAT LAPORAN")
        // Initial and Final of one survey form one group; the lone Final its own.
        assertTrue(ui.has("Draft Survey (2)") && ui.has("Tank Sounding (1)") && ui.has("Checklist (1)"))
        // Figures use ',' for decimals and '.' for thousands: 1.1 shows as "1,1m" and 2000 as
        // "2.000T".
        assertTrue(ui.has("Sarat / Disp Awal: 1,1m / 2.000T") && ui.has("Sarat / Disp Akhir: 2,1m / 4.000,5T"))
        // Delta is 2.1 − 1.1 = 1m and 4000.5 − 2000 = 2000.5 T. Only this group carries logistics,
        // with cargoTiba 2000.
        assertTrue(ui.has("Delta (Final - Initial): 1m / +2.000,5 T [Sesuai]"))
        // With no Initial, the lone Final's delta equals its own figures.
        assertTrue(ui.has("Delta (Final - Initial): 1,5m / +3.000 T"))
        ui.click("Hapus", 1)
        assertTrue(ui.has("Draft Survey (1)"))
        // Deleting the first group removes both A1 and A2, leaving B1 and the tank sounding
        // report.
        assertEquals(listOf("B1", "T1"), VesselRepository.getSurveyReports().map { it.id })

        ui.click("Tank Sounding (1)")
        // Conversion shows logistics fields 1.0 and 2.0. Difference is |1000 − 400 − 602| = 2,
        // against a margin of 0.3% × 1000 = 3.
        assertTrue(ui.has("Konversi: BDF 1 | BBO 2") && ui.has("⚠️ DALAM BATAS TOLERANSI SARGING: Selisih (2) ≤ Margin 0.3% (3.000)"))
        ui.click("Hapus", 1)
        assertTrue(ui.has("Belum ada riwayat Tank Sounding."))

        ui.click("Checklist (1)")
        assertTrue(ui.has("Engine Checklist") && ui.has("Fuel: 900"))
        ui.click("Hapus", 1)
        assertTrue(ui.has("Belum ada riwayat Checklist."))

        VesselRepository.saveChecklistReport(mapOf("type" to "Arrival Checklist", "vessel" to "X"))
        ui.click("←").click("RIWAYAT LAPORAN").click("Hapus Semua").click("Hapus", -1)
        // Deleting everything clears survey and checklist stores alike, and the button disappears
        // once nothing remains.
        assertTrue(VesselRepository.getSurveyReports().isEmpty() && VesselRepository.getChecklistReports().isEmpty())
        assertTrue(ui.has("Draft Survey (0)") && ui.has("Checklist (0)"))
        assertFalse(ui.has("Hapus Semua"))
    }

    @Test
    fun checklistsAreSavedListedAndUpdatedInPlace() {
        launchLoggedIn("RDM-001")
        ui.click("PELAPORAN & CHECKLIST").click("DEPARTURE CHECKLIST").click("SIMPAN CHECKLIST")
        // Saving with no vessel name is refused with a message and saves nothing.
        assertTrue(ui.has("Nama kapal wajib diisi!"))
        ui.type("Nama Kapal", "TB. PRIMA LAYAR 01").type("Dari", "Samarinda").type("Ke (Tujuan)", "Balikpapan").type("Sisa BBM", "1200")
        ui.click("SIMPAN CHECKLIST")
        // A valid save returns to the checklist menu.
        assertTrue(ui.has("Pelaporan & Checklist"))
        ui.click("ARRIVAL CHECKLIST").type("Nama Kapal", "TB. PRIMA LAYAR 02").click("SIMPAN CHECKLIST")
        ui.click("ENGINE CHECKLIST").type("Nama Kapal", "TB. PRIMA LAYAR 03").type("Catatan", "ME normal").click("SIMPAN CHECKLIST")
        ui.waitUntil("checklists on the server") { Backend.data().optJSONArray("checklists")?.length() == 3 }
        // The surveyor name is stamped from the logged-in member without being typed.
        assertEquals("Capt. Budi Santoso, M.Mar", Backend.data().getJSONArray("checklists").getJSONObject(0).getString("surveyorName"))

        ui.click("RIWAYAT LAPORAN").click("Checklist (3)")
        assertTrue(ui.has("From: Samarinda, To: Balikpapan, Fuel: 1200") && ui.has("Remarks: ME normal"))
        // Update routes each checklist back to its own form, filled in.
        for ((index, title) in listOf(1 to "ARRIVAL CHECKLIST", 2 to "ENGINE CHECKLIST", 0 to "DEPARTURE CHECKLIST")) {
            ui.click("Update", index)
            // The edit banner counts from 1, while the button index counts from 0.
            assertTrue(title, ui.has(title) && ui.has("Mengubah laporan #${index + 1}"))
            // Departure comes last, so its form stays open for the edit below.
            if (index != 0) ui.click("←").click("RIWAYAT LAPORAN").click("Checklist (3)")
        }
        assertEquals("Samarinda", ui.field("Dari"))
        ui.type("Sisa BBM", "1100").click("SIMPAN CHECKLIST")
        val saved = VesselRepository.getChecklistReports()
        // The update replaces the first entry in place: the count stays 3 and the type is kept.
        assertEquals(3, saved.size)
        assertEquals("1100", saved[0]["fuel"])
        assertEquals("Departure Checklist", saved[0]["type"])
    }
}
