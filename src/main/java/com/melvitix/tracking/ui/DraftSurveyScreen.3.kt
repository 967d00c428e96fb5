package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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

// Card body for the final survey: the draft inputs, the hydrostatic lookup button and
// the displacement, TPC, LCF, MTC, density and deductibles fields.
@Composable
private fun ColumnScope.FinalSurveyContent(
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
    Column(modifier = Modifier.padding(16.dp)) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
            Text("2. FINAL SURVEY", fontWeight = FontWeight.Bold, fontSize = 16.sp, color = MaterialTheme.colorScheme.primary)
            // Copies each port reading into the starboard field at the same station, so each
            // port/starboard mean then equals the port draft.
            TextButton(onClick = {
                finalDraft.value = finalDraft.value.copy(fwdStbd = finalDraft.value.fwdPort, midStbd = finalDraft.value.midPort, aftStbd = finalDraft.value.aftPort)
            }) { Text("Sync from Before", fontSize = 12.sp) }
        }
        Spacer(Modifier.height(4.dp))
        // Text that does not parse, including an empty field, is stored as 0.0. The field is
        // redrawn from the Double, so it shows that number's toString form, for example "0.0".
        DraftInputSection("Final Forward", finalDraft.value.fwdPort.toString(), { finalDraft.value = finalDraft.value.copy(fwdPort = it.toDoubleOrNull() ?: 0.0) }, finalDraft.value.fwdStbd.toString(), { finalDraft.value = finalDraft.value.copy(fwdStbd = it.toDoubleOrNull() ?: 0.0) })
        DraftInputSection("Final Midship", finalDraft.value.midPort.toString(), { finalDraft.value = finalDraft.value.copy(midPort = it.toDoubleOrNull() ?: 0.0) }, finalDraft.value.midStbd.toString(), { finalDraft.value = finalDraft.value.copy(midStbd = it.toDoubleOrNull() ?: 0.0) })
        DraftInputSection("Final Aft", finalDraft.value.aftPort.toString(), { finalDraft.value = finalDraft.value.copy(aftPort = it.toDoubleOrNull() ?: 0.0) }, finalDraft.value.aftStbd.toString(), { finalDraft.value = finalDraft.value.copy(aftStbd = it.toDoubleOrNull() ?: 0.0) })

        Spacer(Modifier.height(8.dp))
        // Barge size comes from the current member first, then the vessel category, then "300".
        // Any size containing "330" selects the 330-foot table, and every other value uses the
        // 300-foot table. Port and starboard drafts are averaged per station (for example, 2.40
        // and 2.60 give 2.50) before the mean of means and trim are computed. A null entry means
        // no table row matched, and only the message is updated.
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
                    // Lookup results are written as text into the editable fields, so the user can
                    // still overwrite them after a lookup.
                    finalDisp.value = entry.displacement.toString()
                    finalTpc.value = entry.tpc.toString()
                    finalLcf.value = entry.lcf.toString()
                    // One table MTC value fills both the (F) and (A) fields. After that, each
                    // field can be edited on its own.
                    finalMtc1.value = entry.mtc.toString()
                    finalMtc2.value = entry.mtc.toString()
                    // With no current member, the barge name in the message is empty.
                    val trips = currentMember?.bargeName ?: ""
                    finalMessage.value = "Berhasil memuat data $hydroVesselName ($trips) untuk MoM ${round(mom)} m"
                } else finalMessage.value = "Data tidak ditemukan untuk draft ${round(mom)} m di tabel $hydroVesselName"
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary)
        ) { Text("Cari Data Hidrostatik Terikat Draft") }
        // The message stays visible until the next lookup replaces it.
        finalMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.primary, fontSize = 12.sp, modifier = Modifier.padding(vertical = 4.dp)) }

        Spacer(Modifier.height(8.dp))
        OutlinedTextField(finalDisp.value, { finalDisp.value = it }, label = { Text("Displacement Final") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.Top) {
            OutlinedTextField(finalTpc.value, { finalTpc.value = it }, label = { Text("TPC Final") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(finalLcf.value, { finalLcf.value = it }, label = { Text("LCF Final") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        }
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.Top) {
            OutlinedTextField(finalMtc1.value, { finalMtc1.value = it }, label = { Text("MTC Final (F)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(finalMtc2.value, { finalMtc2.value = it }, label = { Text("MTC Final (A)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        }
        // Density and deductibles are never filled by the lookup and come only from user input.
        OutlinedTextField(finalDensity.value, { finalDensity.value = it }, label = { Text("Water Density Final (SG)") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        OutlinedTextField(finalDeductibles.value, { finalDeductibles.value = it }, label = { Text("Final Total Deductibles") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
    }
}
