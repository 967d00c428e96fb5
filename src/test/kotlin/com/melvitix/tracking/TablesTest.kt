/*
 * Tests the tank sounding screen and the master data tables through the UI and checks the stored
 * results in VesselRepository. Expected volumes are taken from the repository's own sounding
 * lookups and formatted with formatVolume, so the checks follow the table data rather than fixed
 * totals. Other tests add rows to hydrostatic and sounding tables and show that saving a row at a
 * listed draft replaces it. They also show that a blank field is refused and that comma decimals
 * are read. The bulk import tests paste text, preview the parsed rows and save them, with columns
 * found by header names or by the standard order when no header is given.
 */
package com.melvitix.tracking

import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.model.HydrostaticEntry
import com.melvitix.tracking.ui.formatVolume
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TablesTest : AppTest() {
    @Test
    fun tankSoundingGivesVolumesAndTotalsAndIsSaved() {
        launchLoggedIn("RDM-001")
        ui.click("DRAFT SURVEY & TANK SOUNDING").click("Tugboat").click("TB. PRIMA LAYAR 01")
        ui.type("cm", "100", 0)
        assertTrue(ui.has("7,038"))
        // Sounding fields #2, #5 and #12 belong to FOT 3 (P), FODT (P) and FWT (P), the tanks the
        // expected totals below are built from.
        ui.type("cm", "150", 2).type("cm", "150", 5).type("cm", "120", 12)
        // The fuel total sums two tanks at 150 cm; the fresh-water total uses one tank at 120 cm.
        val fuel = VesselRepository.getSoundingVolume("FOT 3 (P)", 150.0) + VesselRepository.getSoundingVolume("FODT (P)", 150.0)
        val water = VesselRepository.getSoundingVolume("FWT (P)", 120.0)
        assertTrue(ui.has(fuel.formatVolume()) && ui.has(water.formatVolume()))
        ui.click("SIMPAN LAPORAN TANK SOUNDING")
        // single() also asserts that exactly one report was saved.
        val saved = VesselRepository.getSurveyReports().single()
        assertEquals("Tank Sounding", saved.type)
        assertEquals(fuel, saved.fuelTotal, 1e-9)
        assertEquals(water, saved.fwTotal, 1e-9)
        // The upload happens in the background, so the test polls until the server's first report
        // is of type Tank Sounding.
        ui.waitUntil("report on the server") { Backend.data().optJSONArray("reports")?.getJSONObject(0)?.getString("type") == "Tank Sounding" }
        // Two back presses return from the sounding screen to the dashboard; the history entry
        // carries the count (1).
        ui.click("←").click("←").click("RIWAYAT LAPORAN").click("Tank Sounding (1)")
        assertTrue(ui.has("TB. PRIMA LAYAR 01") && ui.has("Masih menunggu konfirmasi logistic surveyor..."))
    }

    @Test
    fun aTankOpensItsSoundingTableWhereRowsAreAdded() {
        launchLoggedIn("RDM-001")
        ui.click("DRAFT SURVEY & TANK SOUNDING").click("Tugboat").click("TB. PRIMA LAYAR 01").click("APT (P)")
        assertTrue(ui.has("Tabel Sounding (cm): APT (P)"))
        ui.type("Sounding (cm)", "105").type("Vol (Ton)", "7.5").click("Simpan Data ke Tabel")
        // The screen dump serves as the failure message. Δ/cm is 7.5 ÷ 105 ≈ 0.0714, and a
        // substring match on "0.07" accepts it.
        assertTrue(ui.texts().toString(), ui.has("Sounding: 105.0 cm") && ui.has("Volume: 7.5 Ton") && ui.has("Δ/cm: 0.07"))
        assertEquals(7.5, VesselRepository.getSoundingVolume("APT (P)", 105.0), 0.0)
        // Kept in storage: a new process reads the rows back in cm, the shallow ones too.
        restartProcess()
        assertEquals(7.5, VesselRepository.getSoundingVolume("APT (P)", 105.0), 0.0)
        assertEquals(0.014, VesselRepository.getSoundingVolume("APT (P)", 10.0), 0.0)
    }

    @Test
    fun masterDataListsAndExtendsTheTables() {
        launchLoggedIn("RDM-001")
        ui.click("MASTER DATA").click("Tabel Hidrostatik Standar")
        // The 300 Feet table must list its 0.1 m row with 191.0 t.
        assertTrue(ui.has("Master Hydrostatic Table (300 Feet)") && ui.has("0.1 m") && ui.has("191.0 t"))
        ui.type("Draft (m)", "5.6").type("Disp (MT)", "11700").type("TPC", "21.9").type("LCF", "45.0").type("MTC", "140")
        ui.click("Simpan ke Master Tabel")
        assertEquals(11700.0, VesselRepository.getHydrostaticEntry("102", 5.6)!!.displacement, 0.0)
        // A row saved over a listed one shows at once.
        ui.type("Draft (m)", "0.1").type("Disp (MT)", "195.5").type("TPC", "17.3").type("LCF", "46.92").type("MTC", "81.9").click("Simpan ke Master Tabel")
        // The old 191.0 t vanishing shows the row was replaced, not appended.
        assertTrue(ui.has("195.5 t") && !ui.has("191.0 t"))
        ui.click("←").click("Barge's 0.0 – 3.3 M")
        assertTrue(ui.has("Master Hydrostatic Table (330 Feet)"))
        ui.click("←").click("Sounding Tugboat Custom")
        assertTrue(ui.has("Master Sounding Tugboat"))
        ui.click("FWT (P)")
        assertTrue(ui.has("Tabel Sounding (cm): FWT (P)") && ui.has("(Fresh Water Tank)"))
    }

    @Test
    fun tableEntriesRefuseABlankFieldAndReadACommaDecimal() {
        launchLoggedIn("RDM-001")
        ui.click("MASTER DATA").click("Tabel Hidrostatik Standar")
        // LCF is left empty and three fields use a comma decimal.
        ui.type("Draft (m)", "5,65").type("Disp (MT)", "11600").type("TPC", "21,8").type("MTC", "140").click("Simpan ke Master Tabel")
        assertTrue(ui.has("Semua kolom wajib diisi dengan angka!"))
        // A refused save must not add a row at 5.65, nor one at draft 0.0 from a field that failed
        // to parse.
        assertTrue(VesselRepository.getHydrostaticTable("101").none { it.draft == 0.0 || it.draft == 5.65 })
        // Only LCF is typed; the other fields keep their values, so the save now succeeds with
        // 5,65 read as 5.65.
        ui.type("LCF", "45,5").click("Simpan ke Master Tabel")
        assertEquals(HydrostaticEntry(5.65, 11600.0, 21.8, 45.5, 140.0), VesselRepository.getHydrostaticEntry("101", 5.65))
        // A successful save clears the earlier error message.
        assertFalse(ui.has("Semua kolom wajib diisi dengan angka!"))
        ui.click("←").click("Sounding Tugboat Custom").click("FWT (P)")
        // A sounding with no volume is refused the same way.
        ui.type("Sounding (cm)", "105").click("Simpan Data ke Tabel")
        assertTrue(ui.has("Sounding dan volume wajib diisi dengan angka!"))
        ui.type("Vol (Ton)", "7,5").click("Simpan Data ke Tabel")
        assertEquals(7.5, VesselRepository.getSoundingVolume("FWT (P)", 105.0), 0.0)
    }

    private fun openBulkImport() {
        launchLoggedIn("RDM-001")
        ui.click("MASTER DATA").click("Tabel Hidrostatik Standar").click("Edit Bulk (Copy-Paste ke Sheets)")
    }

    @Test
    fun bulkImportPreviewsAndSavesAPastedTable() {
        openBulkImport()
        // Text with no numbers gives no rows and the message instead.
        ui.type("Paste tabel", "tidak ada angka").click("Lihat Hasil Parsing")
        assertTrue(ui.has("Tidak ada data valid yang ditemukan"))
        // The header names six columns, including LCB, which the entry has no slot for. The second
        // row maps to displacement 11860, TPC 21.6, LCF 46.3 and MTC 141.0, as checked below.
        ui.type("Paste tabel", "T LCB LCF DISPL TPC MTC\n5,60 45,1 46,2 11650 21,5 140,3\n5,70 45,2 46,3 11860 21,6 141,0")
        ui.click("Lihat Hasil Parsing")
        // The preview lists the first row with its comma decimals read as points.
        assertTrue(ui.has("Terdeteksi 2 baris data:") && ui.has("Draft: 5.6m -> TPC: 21.5, MTC: 140.3"))
        ui.click("Simpan Semua Data Ini")
        assertTrue(ui.has("Master Hydrostatic Table (300 Feet)"))
        // single() also asserts that the import did not duplicate draft 5.7.
        val row = VesselRepository.getHydrostaticTable("101").single { it.draft == 5.7 }
        assertEquals(listOf(11860.0, 21.6, 46.3, 141.0), listOf(row.displacement, row.tpc, row.lcf, row.mtc))
        // Without a header the standard column order is read: T, LCB, LCF, DISPL, TPC, MTC.
        ui.click("Edit Bulk (Copy-Paste ke Sheets)").type("Paste tabel", "5,80 45,3 46,4 12070 21,7 141,8")
        ui.click("Lihat Hasil Parsing").click("Simpan Semua Data Ini")
        // In standard order 5,80 is the draft and 45,3 the unused LCB. 46,4 becomes LCF, 12070
        // displacement, 21,7 TPC and 141,8 MTC.
        assertEquals(HydrostaticEntry(5.8, 12070.0, 21.7, 46.4, 141.8), VesselRepository.getHydrostaticTable("101").single { it.draft == 5.8 })
    }

    @Test
    fun bulkImportReadsColumnsFromTheHeaderAndSkipsBadRows() {
        openBulkImport()
        // Columns found by name (TCP and MCT spellings, Displ inside a token); rows with a
        // non-number or fewer than three values are skipped; tabs and blank lines are fine.
        ui.type("Paste tabel", "Judul tabel\nDraft\tDispl.(t)\tTCP\tMCT\n0,5\t900\t18,8\t98,7\n\nabc\t1\t2\t3\n1 2\n0.6 1100 19.1 102.2")
        ui.click("Lihat Hasil Parsing")
        // Of the lines after the header, only the 0,5 row and the 0.6 row survive. The abc row and
        // the two-value "1 2" row are dropped, giving 2.
        assertTrue(ui.has("Terdeteksi 2 baris data:"))
        assertTrue(ui.has("Draft: 0.5m -> TPC: 18.8, MTC: 98.7") && ui.has("Draft: 0.6m -> TPC: 19.1, MTC: 102.2"))
        ui.click("Simpan Semua Data Ini")
        // 1100 comes from the column that the Displ.(t) header names.
        assertEquals(1100.0, VesselRepository.getHydrostaticTable("101").single { it.draft == 0.6 }.displacement, 0.0)
    }
}
