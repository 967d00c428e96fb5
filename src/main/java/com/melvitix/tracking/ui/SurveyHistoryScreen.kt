/*
 * Shows a report history screen built with Jetpack Compose. It has three tabs, Draft Survey, Tank
 * Sounding and checklists, and reads all of them from VesselRepository. Survey reports other than
 * the "Tank Sounding" type are paired into one row per shared vessel, survey date, route and entry
 * date, with an Initial side and a Final side. Each row shows the draft and displacement change
 * and a badge that weighs that change against the Final report's logistics figures. Tank Sounding
 * cards compare the total volume with the cargo left after discharge, allowing a 0.3% margin.
 * Every delete or clear goes to the repository first and then reassigns the screen's state from
 * it, while edits go to the caller's callbacks.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.model.SurveyReport

/**
 * Rounds to three decimals and prints the integer part with a dot every three digits and the
 * fraction after a comma, dropping trailing zeros. For example, 1234567.5 gives "1.234.567,5",
 * -1234.05 gives "-1.234,05" and 12.0 gives "12". kotlin.math.round sends exact halves to the even
 * neighbour.
 */
internal fun Double.formatVolume(): String {
    // Zero returns early. A value that rounds to zero at three decimals, such as 0.0004 or
    // -0.0004, still goes through the code below and also ends as "0".
    if (this == 0.0) return "0"
    val rounded = kotlin.math.round(this * 1000) / 1000.0
    // toLong truncates toward zero, so for -2.5 the integer part is -2. The fraction is then taken
    // from the absolute difference, 0.5, which gives 500.
    val intPart = rounded.toLong()
    // After the three-decimal rounding, the difference times 1000 lies close to a whole number,
    // and round removes the floating-point remainder, so 49.999… becomes 50.
    val fracPart = kotlin.math.round(kotlin.math.abs(rounded - intPart) * 1000).toInt()
    
    // Manual thousand separator
    // A value between -1 and 0 has the integer part 0, which carries no sign: it is put back.
    val intPartStr = (if (rounded < 0 && intPart == 0L) "-" else "") + intPart.toString()
    var formattedIntPart = ""
    var count = 0
    // The loop walks the digits from the right, prepending each one, and adds a dot after every
    // third digit when another digit still follows on the left. The '-' check keeps a dot out from
    // between the sign and the first digit, so -123 stays "-123" and not "-.123".
    for (i in intPartStr.length - 1 downTo 0) {
        formattedIntPart = intPartStr[i] + formattedIntPart
        count++
        if (count % 3 == 0 && i > 0 && intPartStr[i - 1] != '-') {
            formattedIntPart = "." + formattedIntPart
        }
    }
    
    // A fraction that rounds to zero adds no comma at all.
    if (fracPart > 0) {
        // padStart restores the leading zeros that the integer fraction lost, so 5 prints ",005".
        // trimEnd drops trailing zeros, so 500 prints ",5" and 50 prints ",05".
        val fracStr = fracPart.toString().padStart(3, '0').trimEnd('0')
        return "$formattedIntPart,$fracStr"
    }
    return formattedIntPart
}

/**
 * One row of the Draft Survey tab: the header fields plus the Initial and Final reports, either or
 * both of which may be null. When a row pairs reports, the header fields come from the Initial
 * report if present, else from the Final one.
 */
data class DraftSurveyGroup(
    val vesselName: String,
    val pol: String,
    val pod: String,
    val surveyDate: String,
    val initial: SurveyReport?,
    val final: SurveyReport?
)

/**
 * Groups Draft Survey (Initial & Final) reports by matching characteristic keys.
 */
private fun groupDraftSurveyReports(reports: List<SurveyReport>): List<DraftSurveyGroup> {
    /**
     * Only the exact type "Tank Sounding" is removed. Every other type, including unknown ones,
     * goes into the grouping.
     */
    val filtered = reports.filter { it.type != "Tank Sounding" }
    /**
     * The key joins vessel, survey date, both ports and the entry date with '|', so an Initial and
     * a Final pair up only when all five match. groupBy keeps keys in the order their first report
     * appears, and that order becomes the row order on screen.
     */
    val grouped = filtered.groupBy { 
        "${it.vesselName}|${it.surveyDate}|${it.pol}|${it.pod}|${it.date}"
    }
    
    val separateGroups = mutableListOf<DraftSurveyGroup>()
    for ((_, group) in grouped) {
        // find takes the first match, so if one key holds two Initial reports, the second one gets
        // no row and does not appear in this tab.
        val initial = group.find { it.type.equals("Initial", ignoreCase = true) }
        val final = group.find { it.type.equals("Final", ignoreCase = true) }
        // Neither type matched even when case is ignored, so the exact checks below cannot match
        // either. Each report here therefore becomes a row with both sides null, and its card
        // shows zeros without an Update button.
        if (initial == null && final == null) {
            // Unmatched items are each displayed in their own individual slot/row
            group.forEach { item ->
                separateGroups.add(DraftSurveyGroup(
                    vesselName = item.vesselName,
                    pol = item.pol,
                    pod = item.pod,
                    surveyDate = item.surveyDate,
                    initial = if (item.type == "Initial") item else null,
                    final = if (item.type == "Final") item else null
                ))
            }
        } else {
            // Matched pair or initial only or final only grouped under a single row
            val base = initial ?: final!!
            // The else branch is reached only with at least one side present, so final is non-null
            // whenever initial is null.
            separateGroups.add(DraftSurveyGroup(
                vesselName = base.vesselName,
                pol = base.pol,
                pod = base.pod,
                surveyDate = base.surveyDate,
                initial = initial,
                final = final
            ))
        }
    }
    /**
     * The result holds one row per key that has an Initial or a Final, plus one row for each
     * report in keys that have neither.
     */
    return separateGroups
}

/**
 * onEditReport receives a survey report to edit. onEditChecklist receives a checklist map with its
 * position in the repository list. Both default to doing nothing.
 */
@Composable
fun SurveyHistoryScreen(
    onEditReport: (SurveyReport) -> Unit = {},
    onEditChecklist: (Map<String, String>, Int) -> Unit = { _, _ -> }
) {
    // Both lists are read once and kept in state. They refresh only where a delete or clear
    // reassigns them from the repository, and mutableStateOf recomposes only when the new value is
    // unequal to the held one. The reports are held as a copy: the repository hands out its own
    // list, which a delete changes in place, so the held value would always equal the new one.
    var reports by remember { mutableStateOf(VesselRepository.getSurveyReports().toList()) }
    // The checklist list is held as the repository returns it, without a toList copy.
    var checklists by remember { mutableStateOf(VesselRepository.getChecklistReports()) }
    var selectedTab by remember { mutableStateOf(0) } // 0 = Draft Survey, 1 = Tank Sounding, 2 = Checklist
    // Controls the confirmation dialog, which is drawn after the main column.
    var showClearDialog by remember { mutableStateOf(false) }

    // Keyed on reports, so the grouping reruns only when a delete or clear assigns an unequal
    // list, not on tab switches.
    val draftSurveyGroups = remember(reports) {
        groupDraftSurveyReports(reports)
    }
    
    // Recomputed on every recomposition. It uses the same exact type match that the grouping
    // excludes, so no report appears in both tabs.
    val tankSoundingReports = reports.filter { it.type == "Tank Sounding" }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Riwayat Laporan", fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // The button depends only on survey reports, so it stays hidden when only checklists
            // exist, even though the dialog clears both.
            if (reports.isNotEmpty()) {
                Button(
                    onClick = { showClearDialog = true },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.error
                    )
                ) {
                    Text("Hapus Semua")
                }
            }
        }
        Spacer(Modifier.height(12.dp))

        // Tabs
        TabRow(selectedTabIndex = selectedTab) {
            // The count is the number of grouped rows, so a paired Initial and Final counts once.
            Tab(
                selected = selectedTab == 0,
                onClick = { selectedTab = 0 },
                text = { Text("Draft Survey (${draftSurveyGroups.size})") }
            )
            Tab(
                selected = selectedTab == 1,
                onClick = { selectedTab = 1 },
                text = { Text("Tank Sounding (${tankSoundingReports.size})") }
            )
            Tab(
                selected = selectedTab == 2,
                onClick = { selectedTab = 2 },
                text = { Text("Checklist (${checklists.size})") }
            )
        }

        Spacer(Modifier.height(16.dp))

        // Any tab index other than 0 or 1 falls through to the checklist tab.
        if (selectedTab == 0) {
            if (draftSurveyGroups.isEmpty()) {
                Text("Belum ada riwayat Draft Survey.", color = MaterialTheme.colorScheme.secondary)
            } else {
                // weight(1f) gives the list the height left under the header and tabs, so it
                // scrolls inside the screen instead of making the Column grow.
                LazyColumn(modifier = Modifier.weight(1f)) {
                    items(draftSurveyGroups) { group ->
                        Card(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                        ) {
                            Column(modifier = Modifier.padding(12.dp)) {
                                // Vessel / Date
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(group.vesselName, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                                    Text(group.surveyDate, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                }
                                Text("Rute: ${group.pol} ke ${group.pod}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                                // Reports in one row share the entry date through the grouping
                                // key, so the fallback to the Final date only matters when the
                                // Initial is missing.
                                Text("Tanggal Entry: ${group.initial?.date ?: group.final?.date ?: "-"}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                                
                                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                                
                                // Data Matrix / List
                                val initial = group.initial
                                val final = group.final
                                
                                // Draft in metres is the report's mean of means. A missing side
                                // counts as 0, so a Final-only row shows its full draft as the delta.
                                val initialDraft = initial?.results?.meanOfMeans ?: 0.0
                                val finalDraft = final?.results?.meanOfMeans ?: 0.0
                                
                                // Each side prints draft and net displacement: 6.25 and 12500.0
                                // give "6,25m / 12.500T", and a missing side prints "0m / 0T".
                                val drInit = "${initialDraft.formatVolume()}m / ${(initial?.results?.netDisplacement ?: 0.0).formatVolume()}T"
                                val drFinal = "${finalDraft.formatVolume()}m / ${(final?.results?.netDisplacement ?: 0.0).formatVolume()}T"
                                
                                // The draft change is clamped at zero. A Final draft of 5.8
                                // against an Initial of 6.2 therefore shows 0m rather than -0,4m.
                                val dDraft = (finalDraft - initialDraft).coerceAtLeast(0.0)
                                // The displacement change is not clamped and may be negative.
                                val dDisp = (final?.results?.netDisplacement ?: 0.0) - (initial?.results?.netDisplacement ?: 0.0)
                                // Only a positive change gets an explicit plus. A negative change
                                // already carries its minus from formatVolume, and zero prints
                                // "0".
                                val dDispStr = if (dDisp > 0) "+${dDisp.formatVolume()}" else dDisp.formatVolume()
                                val deltaStr = "${dDraft.formatVolume()}m / $dDispStr T"
                                
                                // Logistics figures are read only from the Final report. A row
                                // without a Final report, or whose Final has no details, gets an
                                // empty badge.
                                val logInfo = final?.logisticsDetails
                                val logTiba = logInfo?.cargoTiba ?: 0.0
                                val logDikeluarkan = logInfo?.cargoDikeluarkan ?: 0.0
                                // The tolerance is 0.3% of cargoTiba, so a cargoTiba of 1000 gives
                                // 3.
                                val marginToleransi = logTiba * 0.003
                                // This is the measured displacement change minus the net cargo
                                // (cargoTiba less cargoDikeluarkan). With 1000 and 200 the net is
                                // 800, so a dDisp of 805 gives 5, which is above the margin of 3.
                                // A difference exactly equal to the margin does not count as above
                                // it.
                                val diffLog = dDisp - (logTiba - logDikeluarkan)
                                val isTampung = diffLog > marginToleransi
                                
                                // Order matters here. An excess beyond the margin is tested first
                                // and wins. " [Terdapat Kehilangan]" needs dDisp below
                                // cargoDikeluarkan itself, and anything else is " [Sesuai]". With
                                // 1000 and 200, a dDisp of 805 is Tampung Air, 150 is Kehilangan
                                // and 790 is Sesuai.
                                val logBadgeStr = when {
                                    logInfo == null -> ""
                                    isTampung -> " [Tampung Air]"
                                    dDisp < logDikeluarkan -> " [Terdapat Kehilangan]"
                                    else -> " [Sesuai]"
                                }

                                Column(modifier = Modifier.padding(vertical = 4.dp)) {
                                    Text("Sarat / Disp Awal: $drInit", fontSize = 13.sp)
                                    Text("Sarat / Disp Akhir: $drFinal", fontSize = 13.sp, fontWeight = FontWeight.Medium)
                                    Text("Delta (Final - Initial): $deltaStr$logBadgeStr", fontSize = 13.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                                }

                                Spacer(Modifier.height(8.dp))
                                
                                // Actions
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Deletes whichever sides exist by id, then re-reads a fresh
                                    // copy. That changes reports, and the remember key then
                                    // regroups the rows.
                                    TextButton(
                                        onClick = {
                                            if (initial != null) VesselRepository.deleteSurveyReport(initial.id)
                                            if (final != null) VesselRepository.deleteSurveyReport(final.id)
                                            reports = VesselRepository.getSurveyReports().toList()
                                        }
                                    ) {
                                        Text("Hapus", color = MaterialTheme.colorScheme.error)
                                    }
                                    Spacer(Modifier.width(8.dp))
                                    // A row with both sides null gets no Update button.
                                    val canEdit = initial != null || final != null
                                    if (canEdit) {
                                        // The Final report is passed when present, otherwise the
                                        // Initial one.
                                        Button(
                                            onClick = { onEditReport(if (final != null) final!! else initial!!) },
                                            modifier = Modifier.height(32.dp),
                                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
                                        ) {
                                            Text("Update", fontSize = 12.sp)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (selectedTab == 1) {
            if (tankSoundingReports.isEmpty()) {
                Text("Belum ada riwayat Tank Sounding.", color = MaterialTheme.colorScheme.secondary)
            } else {
                LazyColumn(modifier = Modifier.weight(1f)) {
                    items(tankSoundingReports) { report ->
                        Card(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(report.vesselName, color = MaterialTheme.colorScheme.primary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                                    Text(report.surveyDate, color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                                }
                                Spacer(Modifier.height(4.dp))
                                Text("Dibuat pada: ${report.date}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                                Text("Rute: ${report.pol} → ${report.pod}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                                
                                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                                
                                // Summary of tank sounding logisticsDetails
                                val logInfo = report.logisticsDetails
                                // Without logistics details, the card shows only a waiting line
                                // and no verdict.
                                if (logInfo != null) {
                                    Text("Timestamp: ${logInfo.timestamp ?: "-"}", fontSize = 13.sp)
                                    Text("Konversi: BDF ${logInfo.bdf.formatVolume()} | BBO ${logInfo.bbo.formatVolume()}", fontSize = 13.sp, color = MaterialTheme.colorScheme.tertiary)
                                    Text("Slop: ${logInfo.slop.formatVolume()}", fontSize = 13.sp)
                                    
                                    // Auto Check Logik Cargo Berbasis Marginal Tolerance
                                    val tiba = logInfo.cargoTiba
                                    val keluar = logInfo.cargoDikeluarkan
                                    // Uses the same 0.3% tolerance on cargoTiba as the Draft
                                    // Survey badge.
                                    val marginRaw = tiba * 0.003
                                    // The cargo expected to remain: a cargoTiba of 1000 with a
                                    // cargoDikeluarkan of 200 leaves 800.
                                    val endingCargo = tiba - keluar
                                    val totalVol = logInfo.cargoTotalVolume
                                    // Unlike formatVolume, String.format uses the default locale's
                                    // grouping and decimal signs. The margin may therefore print
                                    // with different separators than the other figures.
                                    val marginStr = String.format("%,.3f", marginRaw)
                                    
                                    Spacer(Modifier.height(8.dp))
                                    // A total volume of zero or less shows no verdict card.
                                    if (totalVol > 0.0) {
                                        // With 800 left and a margin of 3, a total of 795 is
                                        // within the remaining cargo, while 802 exceeds it by 2,
                                        // which is inside the margin. A total of 810 exceeds it by
                                        // 10 and gives the alert. A total of 803 still counts as
                                        // inside, since the margin test uses <=.
                                        if (totalVol <= endingCargo) {
                                            Card(
                                                colors = CardDefaults.cardColors(containerColor = com.melvitix.tracking.ui.theme.GreenPrimary.copy(alpha = 0.08f)),
                                                modifier = Modifier.fillMaxWidth(),
                                                shape = androidx.compose.foundation.shape.RoundedCornerShape(4.dp)
                                            ) {
                                                Text("✅ SESUAI: Total Volume (${totalVol.formatVolume()}) ≤ Sisa Kargo (${endingCargo.formatVolume()})", color = com.melvitix.tracking.ui.theme.GreenPrimary, fontWeight = FontWeight.Bold, fontSize = 12.sp, modifier = Modifier.padding(8.dp))
                                            }
                                        } else {
                                            val selisih = totalVol - endingCargo
                                            if (selisih <= marginRaw) {
                                                Card(
                                                    colors = CardDefaults.cardColors(containerColor = Color(0xFFFFA000).copy(alpha = 0.1f)),
                                                    modifier = Modifier.fillMaxWidth(),
                                                    shape = androidx.compose.foundation.shape.RoundedCornerShape(4.dp)
                                                ) {
                                                    Text("⚠️ DALAM BATAS TOLERANSI SARGING: Selisih (${selisih.formatVolume()}) ≤ Margin 0.3% (${marginStr})", color = Color(0xFFE65100), fontWeight = FontWeight.Bold, fontSize = 12.sp, modifier = Modifier.padding(8.dp))
                                                }
                                            } else {
                                                Card(
                                                    colors = CardDefaults.cardColors(containerColor = com.melvitix.tracking.ui.theme.RedPrimary.copy(alpha = 0.1f)),
                                                    modifier = Modifier.fillMaxWidth(),
                                                    shape = androidx.compose.foundation.shape.RoundedCornerShape(4.dp)
                                                ) {
                                                    Text("❌ ALERT: Terdapat penambahan mencurigakan sebesar +${selisih.formatVolume()} (Melebihi margin toleransi 0.3%: ${marginStr})", color = com.melvitix.tracking.ui.theme.RedPrimary, fontWeight = FontWeight.Bold, fontSize = 12.sp, modifier = Modifier.padding(8.dp))
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    Text("Masih menunggu konfirmasi logistic surveyor...", fontSize = 12.sp, color = MaterialTheme.colorScheme.outline)
                                }

                                Spacer(Modifier.height(8.dp))
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Deletes this single report by id and re-reads a copy, so the
                                    // list and the tab counts update.
                                    TextButton(
                                        onClick = {
                                            VesselRepository.deleteSurveyReport(report.id)
                                            reports = VesselRepository.getSurveyReports().toList()
                                        }
                                    ) {
                                        Text("Hapus", color = MaterialTheme.colorScheme.error)
                                    }
                                    Spacer(Modifier.width(8.dp))
                                    // Hands the whole report to the caller, with no pairing
                                    // involved.
                                    Button(
                                        onClick = { onEditReport(report) },
                                        modifier = Modifier.height(32.dp),
                                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
                                    ) {
                                        Text("Update", fontSize = 12.sp)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // TAB 2: Checklist Reports
            if (checklists.isEmpty()) {
                Text("Belum ada riwayat Checklist.", color = MaterialTheme.colorScheme.secondary)
            } else {
                LazyColumn(modifier = Modifier.weight(1f)) {
                    // Rows are addressed by position, and that index is what delete and Update
                    // pass on. It is the position in the list last read from the repository.
                    items(checklists.size) { index ->
                        val checklist = checklists[index]
                        Card(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                // Each field is looked up by key, with a fallback when the key is
                                // absent: the title falls back to "Checklist", and the type and
                                // time fall back to "-".
                                Text(checklist["vessel"] ?: "Checklist", color = MaterialTheme.colorScheme.primary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                                Text(checklist["type"] ?: "-", color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                                Spacer(Modifier.height(4.dp))
                                Text("Waktu: ${checklist["dateTime"] ?: "-"}", fontSize = 13.sp)
                                
                                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                                
                                // Only these six keys are listed, in this fixed order. A key whose
                                // value is missing or blank is skipped.
                                val fields = listOf("from", "to", "fuel", "water", "cargo", "remarks").filter { it in checklist && checklist[it].isNullOrBlank().not() }
                                // Each key is shown with its first letter capitalized, so {"from":
                                // "A", "to": "B", "fuel": " "} gives "From: A, To: B". When no key
                                // qualifies, the line is an empty string.
                                val desc = fields.map { f -> "${f.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }}: ${checklist[f]}" }.joinToString(", ")
                                Text(desc, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                                
                                Spacer(Modifier.height(8.dp))
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.End
                                ) {
                                    // Deletes by position and then re-reads the list. Entries
                                    // after the deleted one move up one index.
                                    TextButton(
                                        onClick = {
                                            VesselRepository.deleteChecklistReport(index)
                                            checklists = VesselRepository.getChecklistReports()
                                        }
                                    ) {
                                        Text("Hapus", color = MaterialTheme.colorScheme.error)
                                    }
                                    Spacer(Modifier.width(8.dp))
                                    // The map and its current index go to the caller together.
                                    Button(
                                        onClick = { onEditChecklist(checklist, index) },
                                        modifier = Modifier.height(32.dp),
                                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
                                    ) {
                                        Text("Update", fontSize = 12.sp)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Clear confirmation dialog
    if (showClearDialog) {
        // Dismissing by tapping outside or pressing back only closes the dialog. Confirming clears
        // survey reports and checklists in the repository before reading both lists back, and only
        // then closes the dialog.
        AlertDialog(
            onDismissRequest = { showClearDialog = false },
            title = { Text("Hapus Riwayat Laporan?") },
            text = { Text("Semua data laporan survey akan dihapus secara permanen. Tindakan ini tidak dapat dibatalkan.") },
            confirmButton = {
                TextButton(onClick = {
                    VesselRepository.clearSurveyReports()
                    VesselRepository.clearChecklists()
                    reports = VesselRepository.getSurveyReports().toList()
                    checklists = VesselRepository.getChecklistReports()
                    showClearDialog = false
                }) {
                    Text("Hapus", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { showClearDialog = false }) {
                    Text("Batal")
                }
            }
        )
    }
}
