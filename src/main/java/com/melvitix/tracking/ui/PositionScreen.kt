/*
 * Shows the device's live position and speed, and runs a voyage as two button presses: departure
 * and arrival. Each location fix updates the on-screen values. While a voyage id is set, each fix
 * also adds the leg from the previous fix to a running distance in KeyValueStorage. Departure
 * writes the voyage keys and arrival reads them back to build the summary. Both then start a
 * server sync on the composition's coroutine scope.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.GpsTracker
import com.melvitix.tracking.data.KeyValueStorage
import com.melvitix.tracking.data.MemberRepository
import com.melvitix.tracking.model.Member
import com.melvitix.tracking.ui.theme.GreenPrimary
import com.melvitix.tracking.util.currentTimeMillis
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Great-circle distance in nautical miles. */
private fun distanceNm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    // This is the haversine formula. For two fixes one degree of latitude apart on the same
    // meridian, dLat is 0.017453 rad and a is about 7.615e-5. The square root and asin both give
    // about 0.008727, so the result is 2 × 0.008727 × 3440.065 ≈ 60.04 NM.
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
    return 2 * 3440.065 * asin(sqrt(a))
}

/**
 * The device's live position on the map, and the voyage report: departure, then arrival with the
 * distance run between the fixes received since departure. The voyage in progress is kept in
 * KeyValueStorage under "voyage_*", so it survives leaving the screen.
 */
@Composable
fun PositionScreen() {
    val storage = remember { KeyValueStorage() }
    // With no current member, a fixed Member built here is used, so member is never null below and
    // its tugboatName can prefill the vessel field.
    val member = remember { MemberRepository.currentMember ?: Member("UNKNOWN", "Unknown", "unknown", "", "", "", "", "", "", "Crew") }
    val scope = rememberCoroutineScope()
    // Both coordinates stay empty until the first fix, and the header tests latitude for emptiness
    // to choose between the waiting text and the coordinates.
    var latitude by remember { mutableStateOf("") }
    var longitude by remember { mutableStateOf("") }
    var speed by remember { mutableStateOf("0.0") }
    var heading by remember { mutableStateOf("0°") }
    // Stored voyage values come before the member's tugboat name, so reopening the screen during a
    // voyage restores what was entered at departure.
    val vesselName = remember { mutableStateOf(storage.getString("voyage_vessel") ?: member.tugboatName) }
    val pol = remember { mutableStateOf(storage.getString("voyage_pol") ?: "") }
    val pod = remember { mutableStateOf(storage.getString("voyage_pod") ?: "") }
    val eta = remember { mutableStateOf(storage.getString("voyage_eta") ?: "") }
    val arrivalSummary = remember { mutableStateOf("") }
    // An empty id means no voyage is running; it decides the card title, which button is enabled
    // and whether fixes add distance.
    var voyageId by remember { mutableStateOf(storage.getString("voyage_id").orEmpty()) }

    GpsTracker.rememberDeviceLocation { lat, lng, spd, hdg ->
        latitude = lat.toString()
        longitude = lng.toString()
        speed = spd
        heading = hdg
        if (voyageId.isNotEmpty()) {
            // Each fix adds the leg from the previous fix of this voyage.
            val last = storage.getString("voyage_last")?.split(",")?.mapNotNull { it.toDoubleOrNull() }
            if (last != null && last.size == 2) {
                val dist = (storage.getString("voyage_distance")?.toDoubleOrNull() ?: 0.0) + distanceNm(last[0], last[1], lat, lng)
                storage.saveString("voyage_distance", dist.toString())
            }
            // The previous point is written after the distance update, so the next fix measures
            // from this one.
            storage.saveString("voyage_last", "$lat,$lng")
        }
    }

    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text("Real Posisi Kapal", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(
            if (latitude.isEmpty()) "Menunggu sinyal GPS..." else "Lat: $latitude | Lon: $longitude",
            color = MaterialTheme.colorScheme.secondary, fontSize = 13.sp
        )
        Text("Kecepatan: $speed Knots | Haluan: $heading", fontSize = 13.sp)
        Spacer(Modifier.height(8.dp))
        Box(Modifier.fillMaxWidth().height(260.dp)) {
            VesselMapContent(latitude, longitude, member.tugboatName, speed, heading, "")
        }
        Spacer(Modifier.height(12.dp))
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(12.dp)) {
                Text(if (voyageId.isEmpty()) "LAPORAN PELAYARAN" else "PELAYARAN BERLANGSUNG ($voyageId)", fontWeight = FontWeight.Bold)
                // Each label is paired with its MutableState so one loop draws all four fields.
                // Typing changes only the state, and these values reach storage only when
                // departure is pressed.
                listOf("Nama Kapal" to vesselName, "POL" to pol, "POD" to pod, "ETA" to eta).forEach { (label, state) ->
                    OutlinedTextField(state.value, { state.value = it }, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                }
                Spacer(Modifier.height(8.dp))
                Row {
                    // Enabled only with no voyage running, while the arrival button needs one, so
                    // the two presses alternate.
                    Button(
                        onClick = {
                            val now = currentTimeMillis()
                            val id = "VOY-$now"
                            listOf("voyage_id" to id, "voyage_start" to now.toString(), "voyage_distance" to "0.0",
                                "voyage_last" to "",
                                "voyage_vessel" to vesselName.value, "voyage_pol" to pol.value,
                                "voyage_pod" to pod.value, "voyage_eta" to eta.value
                            ).forEach { (k, v) -> storage.saveString(k, v) }
                            voyageId = id
                            arrivalSummary.value = ""
                            scope.launch { syncVoyageDeparture(id, member, now, vesselName, pol, pod, eta) }
                        },
                        enabled = voyageId.isEmpty(),
                        modifier = Modifier.weight(1f)
                    ) { Text("BERANGKAT") }
                    Spacer(Modifier.width(8.dp))
                    // Everything the summary needs is read before the voyage keys are cleared. Avg
                    // speed is distance over elapsed hours: 30 NM over 9,000,000 ms is 2.5 h and
                    // 12.0 knots, shown as 2 Jam 30 Menit. If voyage_start is missing, start is
                    // now, hours is 0 and speed is 0.0.
                    Button(
                        onClick = {
                            val now = currentTimeMillis()
                            val startTime = storage.getString("voyage_start")?.toLongOrNull() ?: now
                            val totalDist = storage.getString("voyage_distance")?.toDoubleOrNull() ?: 0.0
                            val millis = now - startTime
                            val hours = millis / 3_600_000.0
                            val avgSpd = if (hours > 0) totalDist / hours else 0.0
                            val hoursInt = (millis / 3_600_000).toInt()
                            val minsInt = ((millis / 60_000) % 60).toInt()
                            arrivalSummary.value = String.format(Locale.US, "Jarak %.2f NM, kecepatan rata-rata %.1f Knots, durasi %d Jam %d Menit.", totalDist, avgSpd, hoursInt, minsInt)
                            val id = voyageId
                            listOf("voyage_id", "voyage_start", "voyage_distance", "voyage_last").forEach { storage.saveString(it, "") }
                            voyageId = ""
                            scope.launch {
                                // The id was copied before voyageId was cleared, because the
                                // launched sync runs after this handler returns. voyage_vessel,
                                // pol, pod and eta are not cleared, so they prefill the next
                                // voyage.
                                syncVoyageArrival(id, member, totalDist, avgSpd, hoursInt, minsInt, startTime, now, vesselName, pol, pod, eta, arrivalSummary)
                            }
                        },
                        enabled = voyageId.isNotEmpty(),
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = GreenPrimary)
                    ) { Text("TIBA") }
                }
                // The summary stays visible until the next departure resets it to empty.
                if (arrivalSummary.value.isNotEmpty()) {
                    Text("📢 Kapal ${vesselName.value} telah TIBA di ${pod.value}. ${arrivalSummary.value}", fontSize = 12.sp, color = GreenPrimary)
                }
            }
        }
    }
}
