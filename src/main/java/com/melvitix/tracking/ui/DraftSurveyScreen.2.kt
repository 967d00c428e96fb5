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

// Card 1: Initial Survey Input. Header row with the copy button, the draft input sections,
// the load-from-table button, the message line, and the hydrostatic, density and deductible fields.
@Composable
private fun ColumnScope.InitialSurveyCardContent(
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
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.Top,
        ) {
            Text("1. INITIAL SURVEY", color = MaterialTheme.colorScheme.primary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // Overwrites all three starboard drafts with the port readings and leaves the port
            // values untouched. Any starboard values typed earlier are lost.
            TextButton(
                onClick = { setInitialDraft(initialDraftState, getInitialDraft(initialDraftState).copy(
                    fwdStbd = getInitialDraft(initialDraftState).fwdPort,
                    midStbd = getInitialDraft(initialDraftState).midPort,
                    aftStbd = getInitialDraft(initialDraftState).aftPort
                )) }
            ) {
                Text("Copy Port to Stbd", fontSize = 11.sp)
            }
        }
        Spacer(Modifier.height(4.dp))
        // Empty or non-numeric text is stored as 0.0. The field then shows the stored Double's
        // toString, so clearing it displays "0.0", not a blank field.
        DraftInputSection("Initial Forward", getInitialDraft(initialDraftState).fwdPort.toString(), { v -> setInitialDraft(initialDraftState, getInitialDraft(initialDraftState).copy(fwdPort = v.toDoubleOrNull() ?: 0.0)) }, getInitialDraft(initialDraftState).fwdStbd.toString(), { v -> setInitialDraft(initialDraftState, getInitialDraft(initialDraftState).copy(fwdStbd = v.toDoubleOrNull() ?: 0.0)) })
        DraftInputSection("Initial Midship", getInitialDraft(initialDraftState).midPort.toString(), { v -> setInitialDraft(initialDraftState, getInitialDraft(initialDraftState).copy(midPort = v.toDoubleOrNull() ?: 0.0)) }, getInitialDraft(initialDraftState).midStbd.toString(), { v -> setInitialDraft(initialDraftState, getInitialDraft(initialDraftState).copy(midStbd = v.toDoubleOrNull() ?: 0.0)) })
        DraftInputSection("Initial Aft", getInitialDraft(initialDraftState).aftPort.toString(), { v -> setInitialDraft(initialDraftState, getInitialDraft(initialDraftState).copy(aftPort = v.toDoubleOrNull() ?: 0.0)) }, getInitialDraft(initialDraftState).aftStbd.toString(), { v -> setInitialDraft(initialDraftState, getInitialDraft(initialDraftState).copy(aftStbd = v.toDoubleOrNull() ?: 0.0)) })

        Spacer(Modifier.height(8.dp))
        // The table key has only two values: any category string containing "330" picks "330
        // Feet", and everything else, including a missing member and vessel, picks "300 Feet". The
        // member's barge size takes precedence over the vessel's category.
        Button(
            onClick = {
                val member = MemberRepository.getCurrentMember()
                val category = member?.bargeSizeNumeric ?: vessel?.category ?: "300"
                val key = if (category.contains("330")) "330 Feet" else "300 Feet"
                val meanF = (getInitialDraft(initialDraftState).fwdPort + getInitialDraft(initialDraftState).fwdStbd) / 2
                val meanM = (getInitialDraft(initialDraftState).midPort + getInitialDraft(initialDraftState).midStbd) / 2
                val meanA = (getInitialDraft(initialDraftState).aftPort + getInitialDraft(initialDraftState).aftStbd) / 2
                val mom = DraftSurveyCalculator.calculateMeanOfMeans(meanF, meanM, meanA)
                val trim = DraftSurveyCalculator.calculateTrim(meanF, meanA)

                val entry = VesselRepository.getHydrostaticEntryForTrim(key, mom, trim)
                if (entry != null) {
                    // A failed lookup leaves these fields unchanged, so earlier values, whether
                    // loaded or typed, stay in place.
                    setInitDisp(initDispState, entry.displacement.toString())
                    setInitTpc(initTpcState, entry.tpc.toString())
                    setInitLcf(initLcfState, entry.lcf.toString())
                    setInitMtc1(initMtc1State, entry.mtc.toString())
                    // Both MTC fields start from the same table value, entry.mtc. Only the second
                    // is labelled runtime, so the two can differ after manual editing.
                    setInitMtc2(initMtc2State, entry.mtc.toString())

                    val bargeName = member?.bargeName ?: ""
                    // round(mom) is used only in the message text. The lookup itself uses the
                    // unrounded mean of means and trim.
                    setInitMessage(initMessageState, "Berhasil memuat data $key ($bargeName) untuk MoM ${round(mom)} m")
                } else {
                    // This message names the rounded mean of means and the table key, so the user
                    // can tell whether the draft or the barge size caused the miss.
                    setInitMessage(initMessageState, "Data tidak ditemukan untuk draft ${round(mom)} m di tabel $key")
                }
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary)
        ) {
            Icon(Icons.Default.PlayArrow, null, Modifier.size(16.dp))
            Spacer(Modifier.width(8.dp))
            Text("PRE-SURVEY: LOAD INITIAL DATA FROM TABLE")
        }

        // The message line appears only after the first load attempt, because the state stays null
        // until then.
        getInitMessage(initMessageState)?.let { msg ->
            Text(msg, color = MaterialTheme.colorScheme.primary, fontSize = 12.sp, modifier = Modifier.padding(vertical = 4.dp))
        }

        Spacer(Modifier.height(8.dp))
        // These fields hold raw strings. Nothing here parses or checks them, so loaded values can
        // be edited freely before use.
        OutlinedTextField(value = getInitDisp(initDispState), onValueChange = { v -> setInitDisp(initDispState, v) }, label = { Text("Initial Displacement (t)") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            OutlinedTextField(value = getInitTpc(initTpcState), onValueChange = { v -> setInitTpc(initTpcState, v) }, label = { Text("TPC (t)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(value = getInitLcf(initLcfState), onValueChange = { v -> setInitLcf(initLcfState, v) }, label = { Text("LCF (m)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            OutlinedTextField(value = getInitMtc1(initMtc1State), onValueChange = { v -> setInitMtc1(initMtc1State, v) }, label = { Text("MTC (tm/cm)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(value = getInitMtc2(initMtc2State), onValueChange = { v -> setInitMtc2(initMtc2State, v) }, label = { Text("MTC (Runtime)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        }
        OutlinedTextField(value = getInitialDensity(initialDensityState), onValueChange = { v -> setInitialDensity(initialDensityState, v) }, label = { Text("Initial Density (g/cc)") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        OutlinedTextField(value = getInitialDeductibles(initialDeductiblesState), onValueChange = { v -> setInitialDeductibles(initialDeductiblesState, v) }, label = { Text("Initial Deductibles (t)") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
    }
}
