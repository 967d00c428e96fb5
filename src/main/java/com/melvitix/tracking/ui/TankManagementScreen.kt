/*
 * Lists a vessel's tanks with a sounding field each. Typed soundings live in a state map keyed by
 * tank id. On every recomposition, each tank's volume is looked up from the repository's sounding
 * table by tank name and summed into fuel-oil and fresh-water totals. Saving builds a SurveyReport
 * of type Tank Sounding with zeroed draft results, and it carries only the two totals and the
 * date. Tapping a tank name passes the tank to the caller.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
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
import com.melvitix.tracking.model.DraftInput
import com.melvitix.tracking.model.DraftSurveyResult
import com.melvitix.tracking.model.SurveyReport
import com.melvitix.tracking.model.Tank
import com.melvitix.tracking.model.Vessel
import com.melvitix.tracking.ui.theme.GreenPrimary
import com.melvitix.tracking.util.currentTimeMillis

/**
 * Tank sounding of a tugboat: a sounding in cm per tank gives its volume from the tank's table
 * (tables are keyed by tank name), with fuel-oil and fresh-water totals. Saving stores a "Tank
 * Sounding" report. An edited report gives the vessel, the date and the totals it held. Tapping a
 * tank name opens its sounding table.
 */
@Composable
fun TankManagementScreen(vessel: Vessel?, editReport: SurveyReport?, onTankSelected: (Tank) -> Unit) {
    // The edited report's vessel comes first, then the passed vessel, and the id is empty if both
    // are null.
    val vesselId = editReport?.vesselId ?: vessel?.id ?: ""
    val tanks = VesselRepository.getTanksForVessel(vesselId)
    // Keyed by vesselId, so switching vessel starts with no soundings. The map starts empty even
    // when editing a report, whose earlier totals are only shown as text.
    val soundings = remember(vesselId) { mutableStateMapOf<String, String>() }
    var surveyDate by remember(editReport) { mutableStateOf(editReport?.surveyDate ?: formatMillisToDate(currentTimeMillis())) }
    var savedMessage by remember { mutableStateOf<String?>(null) }

    // An empty or non-numeric sounding gives 0.0. The table is looked up by tank name, so tanks
    // sharing a name share a table.
    val volumes = tanks.associateWith { tank ->
        soundings[tank.id]?.toDoubleOrNull()?.let { VesselRepository.getSoundingVolume(tank.name, it) } ?: 0.0
    }
    // Fuel counts any type starting with "Fuel Oil", and fresh water needs the exact type. Types
    // such as "Fuel Oil Tank" 1200 and "Fuel Oil Day Tank" 300 give 1500 fuel, and other types
    // count in neither total.
    val fuelTotal = volumes.filterKeys { it.type.startsWith("Fuel Oil") }.values.sum()
    val fwTotal = volumes.filterKeys { it.type == "Fresh Water Tank" }.values.sum()

    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text("Tank Sounding: ${editReport?.vesselName ?: vessel?.name ?: "-"}", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        OutlinedTextField(surveyDate, { surveyDate = it }, label = { Text("Tanggal Sounding") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        editReport?.let {
            Text("Laporan sebelumnya: Fuel ${it.fuelTotal.formatVolume()} | FW ${it.fwTotal.formatVolume()}", color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp)
        }
        Spacer(Modifier.height(8.dp))
        if (tanks.isEmpty()) Text("Kapal ini tidak memiliki data tangki.")
        tanks.forEach { tank ->
            Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f).clickable { onTankSelected(tank) }) {
                    Text(tank.name, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                    Text(tank.type, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                OutlinedTextField(
                    value = soundings[tank.id] ?: "",
                    onValueChange = { soundings[tank.id] = it; savedMessage = null },
                    label = { Text("cm") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.width(100.dp)
                )
                // volumes holds an entry for every tank in tanks, so getValue finds this one.
                Text(volumes.getValue(tank).formatVolume(), modifier = Modifier.width(80.dp).padding(start = 8.dp), fontWeight = FontWeight.Medium)
            }
        }
        Spacer(Modifier.height(8.dp))
        Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)) {
            Column(Modifier.padding(12.dp)) {
                ResultRow("Total Fuel Oil", fuelTotal.formatVolume())
                ResultRow("Total Fresh Water", fwTotal.formatVolume())
            }
        }
        Spacer(Modifier.height(8.dp))
        // Each save gets a new TS-<millis> id, so saving an edited report stores another report
        // next to it. Surveyor fields fall back to empty strings with no current member.
        Button(
            onClick = {
                val now = currentTimeMillis()
                val member = MemberRepository.currentMember
                VesselRepository.saveSurveyReport(
                    SurveyReport(
                        id = "TS-$now", vesselId = vesselId, vesselName = editReport?.vesselName ?: vessel?.name ?: "",
                        pol = "", pod = "", surveyDate = surveyDate, date = now, type = "Tank Sounding",
                        results = DraftSurveyResult(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
                        input = DraftInput(), density = 1.025,
                        surveyorName = member?.name ?: "", surveyorId = member?.id ?: "", surveyorRole = member?.role ?: "",
                        fuelTotal = fuelTotal, fwTotal = fwTotal
                    )
                )
                savedMessage = "Laporan Tank Sounding tersimpan."
            },
            modifier = Modifier.fillMaxWidth()
        ) { Text("SIMPAN LAPORAN TANK SOUNDING", fontWeight = FontWeight.Bold) }
        // The confirmation stays visible until the next sounding edit.
        savedMessage?.let { Text(it, color = GreenPrimary, fontSize = 13.sp) }
    }
}
