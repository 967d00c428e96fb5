/*
 * Renders the draft survey form: an initial-survey card, a final-survey card and a cargo summary
 * card, all driven by MutableState objects that the caller owns and passes in. Each survey card
 * edits six draft readings (port and starboard at forward, midship and aft). Its lookup button
 * averages each pair, asks DraftSurveyCalculator for the mean of means and the trim, and then asks
 * VesselRepository for a hydrostatic entry from the "330 Feet" or "300 Feet" table. A hit fills
 * the displacement, TPC, LCF and both MTC fields, which stay editable strings afterwards. The
 * summary card and ResultRow only format numbers computed elsewhere.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.MemberRepository
import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.logic.DraftSurveyCalculator
import com.melvitix.tracking.model.DraftInput
import com.melvitix.tracking.model.Vessel

// Accessors that read and write the state delegates used by the survey form.

private var MutableState<String>.vesselName: String
    get() = value
    set(value) { this.value = value }

/**
 * Nothing ties one of these names to one particular state: every MutableState<String> exposes all
 * the String-typed names, so the name used at a call site is only a label for the state it is
 * called on.
 */
private var MutableState<String>.pol: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.pod: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.surveyDate: String
    get() = value
    set(value) { this.value = value }

private var MutableState<Boolean>.showDatePicker: Boolean
    get() = value
    set(value) { this.value = value }

private var MutableState<Boolean>.showTimePicker: Boolean
    get() = value
    set(value) { this.value = value }

// initial
private var MutableState<DraftInput>.initialDraft: DraftInput
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initialDensity: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initialDeductibles: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initDisp: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initTpc: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initLcf: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initMtc1: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initMtc2: String
    get() = value
    set(value) { this.value = value }

/**
 * A null message means no message line is drawn (see the let in each card). Any string, once set,
 * shows until the next lookup replaces it.
 */
private var MutableState<String?>.initMessage: String?
    get() = value
    set(value) { this.value = value }

// final
private var MutableState<DraftInput>.finalDraft: DraftInput
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalDensity: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalDeductibles: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalDisp: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalTpc: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalLcf: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalMtc1: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalMtc2: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String?>.finalMessage: String?
    get() = value
    set(value) { this.value = value }

private var MutableState<Boolean>.showSuccessDialog: Boolean
    get() = value
    set(value) { this.value = value }

// Card 1: Initial Survey Input. Header row with the copy button, the draft input sections,
// the load-from-table button, the message line, and the hydrostatic, density and deductible fields.
@Composable
fun ColumnScope.InitialSurveyCardContent(
    vessel: Vessel?,
    initialDraftState: MutableState<DraftInput>,
    initDispState: MutableState<String>,
    initTpcState: MutableState<String>,
    initLcfState: MutableState<String>,
    initMtc1State: MutableState<String>,
    initMtc2State: MutableState<String>,
    initMessageState: MutableState<String?>,
    initialDensityState: MutableState<String>,
    initialDeductiblesState: MutableState<String>,
) {
    Column(modifier = Modifier.padding(16.dp)) {
        // SpaceBetween puts the title at the left edge and the copy button at the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.Top,
        ) {
            Text("1. INITIAL SURVEY", color = MaterialTheme.colorScheme.primary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // Overwrites each starboard reading with the port reading at the same position in one
            // copy, so the state changes only once. Port values stay as they are. Example: fwdPort
            // 2.5 and fwdStbd 2.4 both become 2.5.
            TextButton(
                onClick = { initialDraftState.initialDraft = initialDraftState.initialDraft.copy(
                    fwdStbd = initialDraftState.initialDraft.fwdPort,
                    midStbd = initialDraftState.initialDraft.midPort,
                    aftStbd = initialDraftState.initialDraft.aftPort
                ) }
            ) {
                Text("Copy Port to Stbd", fontSize = 11.sp)
            }
        }
        Spacer(Modifier.height(4.dp))
        // Each field shows toString() of the stored Double and parses every edit back. Text that
        // does not parse, such as an emptied field, is stored as 0.0 and shown again as "0.0".
        // Typing "2.50" stores 2.5, and the field then shows "2.5".
        DraftInputSection("Initial Forward", initialDraftState.initialDraft.fwdPort.toString(), { v -> initialDraftState.initialDraft = initialDraftState.initialDraft.copy(fwdPort = v.toDoubleOrNull() ?: 0.0) }, initialDraftState.initialDraft.fwdStbd.toString(), { v -> initialDraftState.initialDraft = initialDraftState.initialDraft.copy(fwdStbd = v.toDoubleOrNull() ?: 0.0) })
        DraftInputSection("Initial Midship", initialDraftState.initialDraft.midPort.toString(), { v -> initialDraftState.initialDraft = initialDraftState.initialDraft.copy(midPort = v.toDoubleOrNull() ?: 0.0) }, initialDraftState.initialDraft.midStbd.toString(), { v -> initialDraftState.initialDraft = initialDraftState.initialDraft.copy(midStbd = v.toDoubleOrNull() ?: 0.0) })
        DraftInputSection("Initial Aft", initialDraftState.initialDraft.aftPort.toString(), { v -> initialDraftState.initialDraft = initialDraftState.initialDraft.copy(aftPort = v.toDoubleOrNull() ?: 0.0) }, initialDraftState.initialDraft.aftStbd.toString(), { v -> initialDraftState.initialDraft = initialDraftState.initialDraft.copy(aftStbd = v.toDoubleOrNull() ?: 0.0) })

        Spacer(Modifier.height(8.dp))
        // The barge size comes from the current member's bargeSizeNumeric, else the vessel's
        // category, else "300". Any value containing "330" picks the "330 Feet" table, and every
        // other value picks "300 Feet". Each position's mean is the port/starboard average, e.g.
        // 2.4 and 2.6 give 2.5. The lookup needs all six readings as they are at the moment of the
        // click.
        Button(
            onClick = {
                val member = MemberRepository.currentMember
                val category = member?.bargeSizeNumeric ?: vessel?.category ?: "300"
                val key = if (category.contains("330")) "330 Feet" else "300 Feet"
                val meanF = (initialDraftState.initialDraft.fwdPort + initialDraftState.initialDraft.fwdStbd) / 2
                val meanM = (initialDraftState.initialDraft.midPort + initialDraftState.initialDraft.midStbd) / 2
                val meanA = (initialDraftState.initialDraft.aftPort + initialDraftState.initialDraft.aftStbd) / 2
                val mom = DraftSurveyCalculator.calculateMeanOfMeans(meanF, meanM, meanA)
                val trim = DraftSurveyCalculator.calculateTrim(meanF, meanA)

                val entry = VesselRepository.getHydrostaticEntryForTrim(key, mom, trim)
                if (entry != null) {
                    // On a hit, these five fields are overwritten, which discards any values typed
                    // into them before. Both MTC fields receive the same entry.mtc.
                    initDispState.initDisp = entry.displacement.toString()
                    initTpcState.initTpc = entry.tpc.toString()
                    initLcfState.initLcf = entry.lcf.toString()
                    initMtc1State.initMtc1 = entry.mtc.toString()
                    initMtc2State.initMtc2 = entry.mtc.toString()

                    // With no current member the parentheses in the message stay empty.
                    val bargeName = member?.bargeName ?: ""
                    // truncateToThreeDecimals(mom) is used only in the message text. The lookup
                    // itself uses the untruncated mean of means and trim.
                    initMessageState.initMessage = "Berhasil memuat data $key ($bargeName) untuk MoM ${truncateToThreeDecimals(mom)} m"
                } else {
                    // On a miss only the message changes: the displacement, TPC, LCF and MTC
                    // fields keep whatever they held, for example the values from an earlier
                    // successful lookup.
                    initMessageState.initMessage = "Data tidak ditemukan untuk draft ${truncateToThreeDecimals(mom)} m di tabel $key"
                }
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary)
        ) {
            // A null content description leaves the icon out of the semantics text, so only the
            // button's label identifies it.
            Icon(Icons.Default.PlayArrow, null, Modifier.size(16.dp))
            Spacer(Modifier.width(8.dp))
            Text("PRE-SURVEY: LOAD INITIAL DATA FROM TABLE")
        }

        // Drawn only while the message state is non-null.
        initMessageState.initMessage?.let { msg ->
            Text(msg, color = MaterialTheme.colorScheme.primary, fontSize = 12.sp, modifier = Modifier.padding(vertical = 4.dp))
        }

        Spacer(Modifier.height(8.dp))
        // These fields store the raw text as typed, and this card never parses them. The Decimal
        // keyboard type only affects which keyboard is offered and does not filter the characters
        // entered.
        OutlinedTextField(value = initDispState.initDisp, onValueChange = { v -> initDispState.initDisp = v }, label = { Text("Initial Displacement (t)") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            OutlinedTextField(value = initTpcState.initTpc, onValueChange = { v -> initTpcState.initTpc = v }, label = { Text("TPC (t)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(value = initLcfState.initLcf, onValueChange = { v -> initLcfState.initLcf = v }, label = { Text("LCF (m)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            OutlinedTextField(value = initMtc1State.initMtc1, onValueChange = { v -> initMtc1State.initMtc1 = v }, label = { Text("MTC (tm/cm)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
            Spacer(Modifier.width(8.dp))
            // Filled by the lookup with the same value as the MTC field beside it, and editable on
            // its own after that.
            OutlinedTextField(value = initMtc2State.initMtc2, onValueChange = { v -> initMtc2State.initMtc2 = v }, label = { Text("MTC (Runtime)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        }
        // Density and deductibles are never set by the lookup: they hold only what the user
        // enters.
        OutlinedTextField(value = initialDensityState.initialDensity, onValueChange = { v -> initialDensityState.initialDensity = v }, label = { Text("Initial Density (g/cc)") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        OutlinedTextField(value = initialDeductiblesState.initialDeductibles, onValueChange = { v -> initialDeductiblesState.initialDeductibles = v }, label = { Text("Initial Deductibles (t)") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
    }
}

// Card body for the final survey: the draft inputs, the hydrostatic lookup button and
// the displacement, TPC, LCF, MTC, density and deductibles fields.
@Composable
fun ColumnScope.FinalSurveyContent(
    vessel: Vessel?,
    finalDraft: MutableState<DraftInput>,
    finalDisp: MutableState<String>,
    finalTpc: MutableState<String>,
    finalLcf: MutableState<String>,
    finalMtc1: MutableState<String>,
    finalMtc2: MutableState<String>,
    finalMessage: MutableState<String?>,
    finalDensity: MutableState<String>,
    finalDeductibles: MutableState<String>
) {
    // Mirrors the initial card but reads and writes the states through .value directly instead of
    // the named accessors.
    Column(modifier = Modifier.padding(16.dp)) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
            Text("2. FINAL SURVEY", fontWeight = FontWeight.Bold, fontSize = 16.sp, color = MaterialTheme.colorScheme.primary)
            // Copies the final draft's port readings onto its own starboard readings, exactly as
            // the initial card's copy button does. The initial survey's readings are not read
            // here.
            TextButton(onClick = {
                finalDraft.value = finalDraft.value.copy(fwdStbd = finalDraft.value.fwdPort, midStbd = finalDraft.value.midPort, aftStbd = finalDraft.value.aftPort)
            }) { Text("Sync from Before", fontSize = 12.sp) }
        }
        Spacer(Modifier.height(4.dp))
        // Same parsing as the initial card: input that does not parse becomes 0.0.
        DraftInputSection("Final Forward", finalDraft.value.fwdPort.toString(), { finalDraft.value = finalDraft.value.copy(fwdPort = it.toDoubleOrNull() ?: 0.0) }, finalDraft.value.fwdStbd.toString(), { finalDraft.value = finalDraft.value.copy(fwdStbd = it.toDoubleOrNull() ?: 0.0) })
        DraftInputSection("Final Midship", finalDraft.value.midPort.toString(), { finalDraft.value = finalDraft.value.copy(midPort = it.toDoubleOrNull() ?: 0.0) }, finalDraft.value.midStbd.toString(), { finalDraft.value = finalDraft.value.copy(midStbd = it.toDoubleOrNull() ?: 0.0) })
        DraftInputSection("Final Aft", finalDraft.value.aftPort.toString(), { finalDraft.value = finalDraft.value.copy(aftPort = it.toDoubleOrNull() ?: 0.0) }, finalDraft.value.aftStbd.toString(), { finalDraft.value = finalDraft.value.copy(aftStbd = it.toDoubleOrNull() ?: 0.0) })

        Spacer(Modifier.height(8.dp))
        // Same table choice, averaging and lookup as the initial card's button, applied to the
        // final draft. Dividing by 2.0 instead of 2 gives the same Double result.
        Button(
            onClick = {
                val currentMember = MemberRepository.currentMember
                val bargeSize = currentMember?.bargeSizeNumeric ?: vessel?.category ?: "300"
                val hydroVesselName = if (bargeSize.contains("330")) "330 Feet" else "300 Feet"
                
                // Rata-rata lambung kiri/kanan per posisi untuk menghitung MoM
                val fwdMean = (finalDraft.value.fwdPort + finalDraft.value.fwdStbd) / 2.0
                val midMean = (finalDraft.value.midPort + finalDraft.value.midStbd) / 2.0
                val aftMean = (finalDraft.value.aftPort + finalDraft.value.aftStbd) / 2.0
                val mom = DraftSurveyCalculator.calculateMeanOfMeans(fwdMean, midMean, aftMean)
                
                val trim = DraftSurveyCalculator.calculateTrim(fwdMean, aftMean)
                val entry = VesselRepository.getHydrostaticEntryForTrim(hydroVesselName, mom, trim)
                
                if (entry != null) {
                    // On a hit these fields take the entry's values, replacing any earlier edits.
                    finalDisp.value = entry.displacement.toString()
                    finalTpc.value = entry.tpc.toString()
                    finalLcf.value = entry.lcf.toString()
                    finalMtc1.value = entry.mtc.toString()
                    finalMtc2.value = entry.mtc.toString()
                    // The barge name comes from the member only, never from the vessel, so it is
                    // empty when no one is logged in.
                    val bargeName = currentMember?.bargeName ?: ""
                    finalMessage.value = "Berhasil memuat data $hydroVesselName ($bargeName) untuk MoM ${truncateToThreeDecimals(mom)} m"
                } else finalMessage.value = "Data tidak ditemukan untuk draft ${truncateToThreeDecimals(mom)} m di tabel $hydroVesselName"
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary)
        ) { Text("Cari Data Hidrostatik Terikat Draft") }
        // The message line appears only after the first lookup sets a message.
        finalMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.primary, fontSize = 12.sp, modifier = Modifier.padding(vertical = 4.dp)) }

        Spacer(Modifier.height(8.dp))
        // These fields keep free text, as in the initial card. Whatever reads them has to cope
        // with text that is not a number.
        OutlinedTextField(finalDisp.value, { finalDisp.value = it }, label = { Text("Displacement Final") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.Top) {
            OutlinedTextField(finalTpc.value, { finalTpc.value = it }, label = { Text("TPC Final") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(finalLcf.value, { finalLcf.value = it }, label = { Text("LCF Final") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        }
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.Top) {
            OutlinedTextField(finalMtc1.value, { finalMtc1.value = it }, label = { Text("MTC Final (F)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
            Spacer(Modifier.width(8.dp))
            // "(F)" and "(A)" both receive the same entry.mtc from the lookup. Only the user can
            // make them differ.
            OutlinedTextField(finalMtc2.value, { finalMtc2.value = it }, label = { Text("MTC Final (A)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        }
        // Not touched by the lookup button: the value comes only from user input.
        OutlinedTextField(finalDensity.value, { finalDensity.value = it }, label = { Text("Water Density Final (SG)") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        OutlinedTextField(finalDeductibles.value, { finalDeductibles.value = it }, label = { Text("Final Total Deductibles") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
    }
}

// Card showing initial, final and total cargo weight in tons.
@Composable
fun CargoSummarySection(initNetDisp: Double, finalNetDisp: Double, netCargo: Double) {
    // Shows the three figures it is given, and computes nothing itself: whether netCargo matches
    // the other two depends entirely on the caller.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                "BERAT MUATAN (CARGO)",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold
            )
            HorizontalDivider(Modifier.padding(vertical = 8.dp))
            // Each figure passes through truncateToThreeDecimals for display only, and then gets
            // the " Ton" suffix. The Double parameters themselves are not changed.
            ResultRow("Initial", "${truncateToThreeDecimals(initNetDisp)} Ton")
            ResultRow("Final", "${truncateToThreeDecimals(finalNetDisp)} Ton")
            HorizontalDivider(Modifier.padding(vertical = 8.dp))
            // The dividers set the total apart from the two net displacements above it.
            ResultRow("Total Cargo", "${truncateToThreeDecimals(netCargo)} Ton")
        }
    }
}

/**
 * A single line of the summary card: the label at the left edge and the bold value at the right,
 * separated by SpaceBetween.
 */
@Composable
fun ResultRow(label: String, value: String) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 2.dp),
        Arrangement.SpaceBetween,
        Alignment.Top
    ) {
        Text(label)
        Text(value, fontWeight = FontWeight.Bold)
    }
}
