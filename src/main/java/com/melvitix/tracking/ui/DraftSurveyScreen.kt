/*
 * Shows a draft survey form with a header card (vessel name, ports, survey date and time) and an
 * initial and a final draft section. Each section keeps its draft input, density, deductibles and
 * table figures as screen-owned string state, which the section composables receive as
 * MutableState holders. On every recomposition both sections are parsed and run through
 * DraftSurveyCalculator, and the net cargo is the final net displacement minus the initial one.
 * Saving turns the two results into two SurveyReports, stores both through VesselRepository, and
 * opens a dialog that can lead to the history screen. When a saved report is passed in for
 * editing, an effect refills the header and one matching section once the first frame is composed.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.MemberRepository
import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.logic.DraftSurveyCalculator
import com.melvitix.tracking.model.DraftInput
import com.melvitix.tracking.model.DraftSurveyResult
import com.melvitix.tracking.model.HydrostaticEntry
import com.melvitix.tracking.model.Member
import com.melvitix.tracking.model.SurveyReport
import com.melvitix.tracking.model.Vessel
import com.melvitix.tracking.util.currentTimeMillis
import kotlin.random.Random

/**
 * Formats epoch milliseconds as "dd/MM/yyyy" in the device's time zone; the time picker appends the
 * time after it.
 */
fun formatMillisToDate(millis: Long): String =
    java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(java.util.Date(millis))

// Truncates (toward zero) to three decimals.
fun truncateToThreeDecimals(value: Double): String {
    // Example: 1.23456 becomes 1234.56, toLong gives 1234, and dividing gives 1.234. For -1.2345
    // the result is -1.234, because toLong drops the fraction toward zero rather than flooring.
    val multiplier = 1000.0
    // Double.toString drops trailing zeros, so 1.5 gives "1.5", not "1.500". Values of ten million
    // or more come out in exponent form, such as "1.2345678E7".
    return ((value * multiplier).toLong() / multiplier).toString()
}

/**
 * Whole survey screen. A null vessel still renders: the header shows "-", both sections show the
 * missing-data warning, and the calculations run with an LBP of 0.0.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DraftSurveyScreen(
    vessel: Vessel?,
    editReport: SurveyReport? = null,
    onNavigateToHistory: () -> Unit = {}
) {
    // Read only once because of remember, so a member change in the repository after the screen
    // opens does not reach this screen.
    val currentMember = remember { MemberRepository.currentMember }
    // Fallback chain: a non-blank vessel name wins; a blank one is turned into null by ifBlank,
    // which falls through to the member's barge name and then to a fixed sample name. The field
    // stays editable and is what gets saved, unlike the header title.
    var vesselName by remember { mutableStateOf(vessel?.name?.ifBlank { null } ?: currentMember?.bargeName ?: "SAMPLE BARGE 01") }
    var pol by remember { mutableStateOf("") }
    var pod by remember { mutableStateOf("") }
    // Starts empty so the placeholder shows. It is set only through the date and time dialogs or
    // by the edit effect.
    var surveyDate by remember { mutableStateOf("") }
    var showDatePicker by remember { mutableStateOf(false) }
    var showTimePicker by remember { mutableStateOf(false) }
    // Kept across recompositions, so reopening the date picker shows the last chosen day and time.
    val datePickerState = rememberDatePickerState()
    val timePickerState = rememberTimePickerState()

    // Inisialisasi nilai awal
    val initialDraft = remember { mutableStateOf(DraftInput()) }
    // 1.025 is also the fallback used when the text cannot be parsed, both in the calculation and
    // in the saved report.
    val initialDensity = remember { mutableStateOf("1.025") }
    val initialDeductibles = remember { mutableStateOf("0") }
    val initDisp = remember { mutableStateOf("0") }
    val initTpc = remember { mutableStateOf("0") }
    val initLcf = remember { mutableStateOf("0") }
    val initMtc1 = remember { mutableStateOf("0") }
    val initMtc2 = remember { mutableStateOf("0") }
    val initMessage = remember { mutableStateOf<String?>(null) }

    // Same set of holders as the initial section. Both sets must stay in the same order, because
    // they are passed by position to the section composables and to calculateSurvey.
    val finalDraft = remember { mutableStateOf(DraftInput()) }
    val finalDensity = remember { mutableStateOf("1.025") }
    val finalDeductibles = remember { mutableStateOf("0") }
    val finalDisp = remember { mutableStateOf("0") }
    val finalTpc = remember { mutableStateOf("0") }
    val finalLcf = remember { mutableStateOf("0") }
    val finalMtc1 = remember { mutableStateOf("0") }
    val finalMtc2 = remember { mutableStateOf("0") }
    val finalMessage = remember { mutableStateOf<String?>(null) }

    // Runs after the first composition, so it overwrites the defaults set above. It runs again
    // only when editReport changes. Only the section whose type is exactly "Initial" or "Final" is
    // loaded. Any other type string leaves both sections at their defaults. The report keeps
    // draft, density, displacement and results but not the table figures: TPC, LCF and MTC are
    // looked up again for its mean of means and trim, as the load buttons do, and the deductibles
    // are what the saved net displacement left out.
    LaunchedEffect(editReport) {
        if (editReport != null) {
            vesselName = editReport.vesselName
            pol = editReport.pol
            pod = editReport.pod
            surveyDate = editReport.surveyDate
            // Any size string containing "330" picks the "330 Feet" table, and every other value,
            // including the "300" default, picks "300 Feet". The lookup uses the saved mean of
            // means and trim.
            val size = currentMember?.bargeSizeNumeric ?: vessel?.category ?: "300"
            val hydro = VesselRepository.getHydrostaticEntryForTrim(if (size.contains("330")) "330 Feet" else "300 Feet", editReport.results.meanOfMeans, editReport.results.trim)
            // Worked example: displacement 1000, trim corrections 2 and 0.5, density correction
            // -3, net 990, so the deductibles are 1000 + 2 + 0.5 - 3 - 990 = 9.5. The calculator
            // then subtracts this amount again to reach the same net.
            val deductibles = with(editReport.results) { displacement + firstTrimCorrection + secondTrimCorrection + densityCorrection - netDisplacement }.toString()

            if (editReport.type == "Initial") {
                initialDraft.value = editReport.input
                initialDensity.value = editReport.density.toString()
                initDisp.value = editReport.results.displacement.toString()
                // Only one MTC value comes back from the lookup, so both MTC fields get it. When
                // the lookup returns null, the four table fields keep their current values.
                hydro?.let { initTpc.value = it.tpc.toString(); initLcf.value = it.lcf.toString(); initMtc1.value = it.mtc.toString(); initMtc2.value = it.mtc.toString() }
                initialDeductibles.value = deductibles
            } else if (editReport.type == "Final") {
                finalDraft.value = editReport.input
                finalDensity.value = editReport.density.toString()
                finalDisp.value = editReport.results.displacement.toString()
                hydro?.let { finalTpc.value = it.tpc.toString(); finalLcf.value = it.lcf.toString(); finalMtc1.value = it.mtc.toString(); finalMtc2.value = it.mtc.toString() }
                finalDeductibles.value = deductibles
            }
        }
    }

    // Lives outside the scrolling column so the dialog is not tied to scroll position. onSaveClick
    // sets it to true after both saves.
    val showSuccessDialog = remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()

    // verticalScroll lets both section cards and the summary fit on small screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(scrollState)
    ) {
        // Uses the vessel passed in, not the editable vesselName, so editing the name field does
        // not change this title.
        Text("Draft Survey: ${vessel?.name ?: "-"}", fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text("Kalkulasi Terpadu Initial & Final Draft", color = MaterialTheme.colorScheme.secondary, fontSize = 14.sp)
        Spacer(Modifier.height(16.dp))

        // KARTU: DATA KAPAL & SURVEY
        Card(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            Column(Modifier.padding(16.dp)) {
                Text("DATA KAPAL & SURVEY", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary, fontSize = 16.sp)
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = vesselName,
                    onValueChange = { vesselName = it },
                    label = { vesselLabel() },
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(8.dp))
                Row(modifier = Modifier.fillMaxWidth()) {
                    OutlinedTextField(
                        value = pol,
                        onValueChange = { pol = it },
                        label = { polLabel() },
                        placeholder = { polPlaceholder() },
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(Modifier.width(8.dp))
                    OutlinedTextField(
                        value = pod,
                        onValueChange = { pod = it },
                        label = { podLabel() },
                        placeholder = { podPlaceholder() },
                        modifier = Modifier.weight(1f)
                    )
                }
                Spacer(Modifier.height(8.dp))
                // With enabled set to false, typing is blocked, and the clickable modifier opens
                // the date picker instead. The disabled colours are overridden so the field does
                // not look greyed out.
                OutlinedTextField(
                    value = surveyDate,
                    onValueChange = {},
                    label = { dateLabel() },
                    placeholder = { datePlaceholder() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { showDatePicker = true },
                    enabled = false,
                    colors = OutlinedTextFieldDefaults.colors(
                        disabledTextColor = MaterialTheme.colorScheme.onSurface,
                        disabledBorderColor = MaterialTheme.colorScheme.outline,
                        disabledLabelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        disabledPlaceholderColor = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                )
            }
        }

        if (showDatePicker) {
            // Confirming stores the date and then chains straight into the time picker. It is
            // enabled only once a day is selected. Dismissing here leaves surveyDate unchanged.
            DatePickerDialog(
                onDismissRequest = { showDatePicker = false },
                confirmButton = {
                    TextButton(onClick = {
                        surveyDate = formatMillisToDate(datePickerState.selectedDateMillis ?: 0L)
                        showDatePicker = false
                        showTimePicker = true
                    }, enabled = datePickerState.selectedDateMillis != null) { dateConfirmText() }
                },
                dismissButton = {
                    TextButton(onClick = { showDatePicker = false }) { dateDismissText() }
                }
            ) {
                DatePicker(state = datePickerState)
            }
        }

        // Reached by confirming the date dialog. Example: hour 9 and minute 5 give "09:05",
        // appended after the stored date. Dismissing leaves the date without a time.
        if (showTimePicker) {
            AlertDialog(
                onDismissRequest = { showTimePicker = false },
                confirmButton = {
                    TextButton(onClick = {
                        val time = "${timePickerState.hour.toString().padStart(2, '0')}:${timePickerState.minute.toString().padStart(2, '0')}"
                        surveyDate = if (surveyDate.isNotEmpty()) "$surveyDate $time" else time
                        showTimePicker = false
                    }) { timeConfirmText() }
                },
                dismissButton = {
                    TextButton(onClick = { showTimePicker = false }) { timeDismissText() }
                },
                text = { TimePicker(state = timePickerState) }
            )
        }

        Spacer(Modifier.height(8.dp))

        // KARTU: DRAFT AWAL (INITIAL)
        Card(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            Column(Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("DRAFT AWAL (INITIAL)", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary, fontSize = 16.sp)
                    Spacer(Modifier.width(8.dp))
                    // The vessel's fwa being non-null is the only test for whether the badge and
                    // the input section appear. The same check is repeated below and in the final
                    // card.
                    if (vessel?.fwa != null) {
                        Card(
                        modifier = Modifier,
                        colors = CardDefaults.cardColors(containerColor = Color(0xFF00695C))
                    ) {
                        Text("READY TO CALC", color = Color.White, fontSize = 10.sp, modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp))
                    }
                    }
                }

                // In this branch the section inputs are hidden, but their state still exists. The
                // cargo summary below still runs on whatever values the state holds, which is the
                // defaults unless the edit effect filled them.
                if (vessel?.fwa == null) {
                    Spacer(Modifier.height(8.dp))
                    Card(colors = CardDefaults.cardColors(containerColor = Color(0xFFFFEBEE)), modifier = Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(8.dp)) {
                            Icon(Icons.Default.Warning, contentDescription = null, tint = Color.Red, modifier = Modifier.size(20.dp))
                            Spacer(Modifier.width(8.dp))
                            Text("Data Hidrostatik kapal kosong. Export JPG ke Excel lalu Import ulang di Hull Data.", color = Color.Red, fontSize = 12.sp)
                        }
                    }
                } else {
                    Spacer(Modifier.height(8.dp))
                    // Receives the state holders themselves rather than their values, so changes
                    // made through them recompose this screen and feed the calculation below.
                    InitialSurveyCardContent(vessel, initialDraft, initDisp, initTpc, initLcf, initMtc1, initMtc2, initMessage, initialDensity, initialDeductibles)
                }
            }
        }

        Spacer(Modifier.height(16.dp))

        // KARTU: DRAFT AKHIR (FINAL)
        Card(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            Column(Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("DRAFT AKHIR (FINAL)", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary, fontSize = 16.sp)
                    Spacer(Modifier.width(8.dp))
                    if (vessel?.fwa != null) {
                        Card(
                        modifier = Modifier,
                        colors = CardDefaults.cardColors(containerColor = Color(0xFF00695C))
                    ) {
                        Text("READY TO CALC", color = Color.White, fontSize = 10.sp, modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp))
                    }
                    }
                }

                // Mirrors the initial card's check, so both sections are either shown or replaced
                // by the warning together.
                if (vessel?.fwa == null) {
                    Spacer(Modifier.height(8.dp))
                    Card(colors = CardDefaults.cardColors(containerColor = Color(0xFFFFEBEE)), modifier = Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(8.dp)) {
                            Icon(Icons.Default.Warning, contentDescription = null, tint = Color.Red, modifier = Modifier.size(20.dp))
                            Spacer(Modifier.width(8.dp))
                            Text("Data Hidrostatik kapal kosong. Export JPG ke Excel lalu Import ulang di Hull Data.", color = Color.Red, fontSize = 12.sp)
                        }
                    }
                } else {
                    Spacer(Modifier.height(8.dp))
                    // Same holder-passing pattern as the initial section, with the final state
                    // set.
                    FinalSurveyContent(vessel, finalDraft, finalDisp, finalTpc, finalLcf, finalMtc1, finalMtc2, finalMessage, finalDensity, finalDeductibles)
                }
            }
        }

        Spacer(Modifier.height(24.dp))

        // KALKULASI RINGKASAN MUATAN (CARGO SUMMARY)
        val initResult = DraftSurveyCalculator.calculateSurvey(
            initialDraft.value,
            HydrostaticEntry(0.0, initDisp.value.toDoubleOrNull() ?: 0.0, initTpc.value.toDoubleOrNull() ?: 0.0, initLcf.value.toDoubleOrNull() ?: 0.0, 0.0),
            initMtc1.value.toDoubleOrNull() ?: 0.0, initMtc2.value.toDoubleOrNull() ?: 0.0, vessel?.lbp ?: 0.0,
            initialDensity.value.toDoubleOrNull() ?: 1.025, initialDeductibles.value.toDoubleOrNull() ?: 0.0
        )

        // Recomputed on every recomposition. Any unparsable field counts as 0.0, density falls
        // back to 1.025, and a null vessel gives an LBP of 0.0, so an empty form still yields a
        // result instead of failing.
        val finalResult = DraftSurveyCalculator.calculateSurvey(
            finalDraft.value,
            HydrostaticEntry(0.0, finalDisp.value.toDoubleOrNull() ?: 0.0, finalTpc.value.toDoubleOrNull() ?: 0.0, finalLcf.value.toDoubleOrNull() ?: 0.0, 0.0),
            finalMtc1.value.toDoubleOrNull() ?: 0.0, finalMtc2.value.toDoubleOrNull() ?: 0.0, vessel?.lbp ?: 0.0,
            finalDensity.value.toDoubleOrNull() ?: 1.025, finalDeductibles.value.toDoubleOrNull() ?: 0.0
        )

        // Example: an initial net of 600 and a final net of 2500 give 1900. The value is negative
        // when the final net is the lower one.
        val netCargo = finalResult.netDisplacement - initResult.netDisplacement
        // Receives plain numbers, so it only displays them and cannot change the section state.
        CargoSummarySection(initResult.netDisplacement, finalResult.netDisplacement, netCargo)

        Spacer(Modifier.height(16.dp))

        // TOMBOL SIMPAN
        Button(
            onClick = {
                onSaveClick(vessel, initResult, finalResult, vesselName, pol, pod, surveyDate, initialDraft, initialDensity, finalDraft, finalDensity, showSuccessDialog)
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            // The click passes the results computed in this same composition, so the saved figures
            // match what the summary shows.
            saveText()
        }
    }

    // DIALOG SUKSES SIMPAN
    if (showSuccessDialog.value) {
        // Drawn outside the Column so it overlays the whole screen whatever the scroll position.
        // Both buttons and an outside tap clear the flag.
        AlertDialog(
            onDismissRequest = { showSuccessDialog.value = false },
            title = { successTitle() },
            text = { successText() },
            confirmButton = { successConfirmButton(onNavigateToHistory, showSuccessDialog) },
            dismissButton = { successDismissButton(showSuccessDialog) }
        )
    }
}

/**
 * Small wrappers that keep the on-screen strings out of the main layout code.
 */
@Composable
private fun vesselLabel() { Text("Nama Kapal") }
@Composable
private fun polLabel() { Text("POL") }
@Composable
private fun polPlaceholder() { Text("Pelabuhan Muat") }
@Composable
private fun podLabel() { Text("POD") }
@Composable
private fun podPlaceholder() { Text("Pelabuhan Bongkar") }
@Composable
private fun dateLabel() { Text("Tanggal & Waktu Survey") }
@Composable
private fun datePlaceholder() { Text("dd/MM/yyyy HH:mm") }
@Composable
private fun dateConfirmText() { Text("Lanjut Pilih Waktu") }
@Composable
private fun dateDismissText() { Text("Batal") }
@Composable
private fun timeConfirmText() { Text("Simpan Waktu") }
@Composable
private fun timeDismissText() { Text("Batal") }
@Composable
private fun saveText() { Text("SIMPAN KALKULASI & PELAPORAN DRAFT SURVEY", fontWeight = FontWeight.Bold, color = Color.Gray) }
@Composable
private fun successTitle() { Text("Sukses") }
@Composable
private fun successText() { Text("Hasil kalkulasi berhasil disimpan") }
/**
 * The dialog flag is cleared before navigating, so the dialog is not still marked open if the
 * screen comes back.
 */
@Composable
private fun successConfirmButton(onNavigateToHistory: () -> Unit, showSuccessDialog: MutableState<Boolean>) {
    TextButton(onClick = {
        showSuccessDialog.value = false
        onNavigateToHistory()
    }) { Text("Lihat Laporan") }
}
@Composable
private fun successDismissButton(showSuccessDialog: MutableState<Boolean>) {
    TextButton(onClick = { showSuccessDialog.value = false }) { Text("OK") }
}

/**
 * Stateless pair of draft fields. The caller owns both values and receives raw text. The decimal
 * keyboard type only picks the on-screen keyboard and does not filter what is pasted or typed.
 */
@Composable
fun DraftInputSection(
    label: String,
    portVal: String,
    onPortChange: (String) -> Unit,
    stbdVal: String,
    onStbdChange: (String) -> Unit
) {
    Column(modifier = Modifier.padding(vertical = 4.dp)) {
        Text(text = label, fontWeight = FontWeight.Medium, fontSize = 13.sp)
        Row(modifier = Modifier.fillMaxWidth()) {
            OutlinedTextField(
                value = portVal,
                onValueChange = onPortChange,
                label = { Text("Port (m)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(8.dp))
            OutlinedTextField(
                value = stbdVal,
                onValueChange = onStbdChange,
                label = { Text("Starboard (m)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.weight(1f)
            )
        }
    }
}

// Builds the initial and final survey reports from the current form state and saves both.
private fun onSaveClick(
    vessel: Vessel?,
    initResult: DraftSurveyResult,
    finalResult: DraftSurveyResult,
    vesselName: String,
    pol: String,
    pod: String,
    surveyDate: String,
    initialDraft: MutableState<DraftInput>,
    initialDensity: MutableState<String>,
    finalDraft: MutableState<DraftInput>,
    finalDensity: MutableState<String>,
    showSuccessDialog: MutableState<Boolean>
) {
    // 1. Prepare local variables
    val now = currentTimeMillis()
    // When no member is logged in, a placeholder member is built so that the surveyor name, id and
    // role in both reports always have values.
    val loggedInUser = MemberRepository.currentMember ?: Member(
        "UNKNOWN",
        "Unknown",
        "unknown",
        "", "", "", "", "", "",
        "Crew",
    )
    
    // 2. Build report 1: Initial Draft Survey
    val reportId1 = "R-${now}-${Random.nextInt(100)}"
    // The random suffix is drawn from 0 to 99 here and from 100 to 199 for the final report, so
    // the two ids made in one save never match even though they share the same timestamp. Saving
    // never reuses an edited report's id, so each save stores two new reports.
    val report1 = SurveyReport(
        id = reportId1,
        vesselId = vessel?.id ?: "",
        vesselName = vesselName,
        pol = pol,
        pod = pod,
        surveyDate = surveyDate,
        date = now,
        type = "Initial",
        results = initResult,
        input = initialDraft.value,
        density = initialDensity.value.toDoubleOrNull() ?: 1.025,
        surveyorName = loggedInUser.name,
        surveyorId = loggedInUser.id,
        surveyorRole = loggedInUser.role
    )
    
    // 3. Build report 2: Final Draft Survey
    val reportId2 = "R-${now}-${Random.nextInt(100, 200)}"
    // Shares the header fields and the timestamp with the initial report. Only the type, results,
    // draft input and density differ.
    val report2 = SurveyReport(
        id = reportId2,
        vesselId = vessel?.id ?: "",
        vesselName = vesselName,
        pol = pol,
        pod = pod,
        surveyDate = surveyDate,
        date = now,
        type = "Final",
        results = finalResult,
        input = finalDraft.value,
        density = finalDensity.value.toDoubleOrNull() ?: 1.025,
        surveyorName = loggedInUser.name,
        surveyorId = loggedInUser.id,
        surveyorRole = loggedInUser.role
    )
    
    // Save both reports to shared repository
    VesselRepository.saveSurveyReport(report1)
    // The two saves run in order, and the dialog flag below is set only after both calls return.
    VesselRepository.saveSurveyReport(report2)
    
    // Opens the success dialog drawn by the screen, because this is the same holder the screen
    // reads.
    showSuccessDialog.value = true
}
