/*
 * Three public screens share one private form and differ only in their title and field keys. The
 * form always adds vessel and dateTime in front of those keys and keeps one text state for each
 * key. On save it puts the title under "type", adds the trimmed values, passes the map and the
 * edit index to VesselRepository.saveChecklistReport, and then calls onSaved.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.VesselRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Labels are read with getValue, so every key a screen passes in its field list needs an entry
 * here, or drawing the form throws NoSuchElementException.
 */
private val FIELD_LABELS = mapOf(
    "vessel" to "Nama Kapal *",
    "dateTime" to "Tanggal & Waktu",
    "from" to "Dari (Pelabuhan)",
    "to" to "Ke (Tujuan)",
    "fuel" to "Sisa BBM / Fuel (Ltr)",
    "water" to "Air Tawar / Water (Ltr)",
    "cargo" to "Muatan / Cargo",
    "remarks" to "Catatan"
)

@Composable
fun DepartureChecklistScreen(editData: Map<String, String>?, editIndex: Int, onSaved: () -> Unit) =
    ChecklistForm("Departure Checklist", listOf("from", "to", "fuel", "water", "cargo", "remarks"), editData, editIndex, onSaved)

/**
 * Departure and Arrival pass the same field list, so only the title, which is also saved under
 * "type", tells their reports apart.
 */
@Composable
fun ArrivalChecklistScreen(editData: Map<String, String>?, editIndex: Int, onSaved: () -> Unit) =
    ChecklistForm("Arrival Checklist", listOf("from", "to", "fuel", "water", "cargo", "remarks"), editData, editIndex, onSaved)

/**
 * Engine leaves out from, to and cargo, so its saved map has no such keys.
 */
@Composable
fun EngineChecklistScreen(editData: Map<String, String>?, editIndex: Int, onSaved: () -> Unit) =
    ChecklistForm("Engine Checklist", listOf("fuel", "water", "remarks"), editData, editIndex, onSaved)

/**
 * One checklist form: vessel, date and time, and the given fields. It starts from editData when
 * editing; saving stores it at editIndex (-1 appends). A blank vessel saves nothing.
 */
@Composable
private fun ChecklistForm(
    type: String,
    fields: List<String>,
    editData: Map<String, String>?,
    editIndex: Int,
    onSaved: () -> Unit
) {
    // vessel and dateTime always come first, so every checklist type draws and saves them.
    val keys = listOf("vessel", "dateTime") + fields
    // Only editData is a remember key: a new map rebuilds every field state and reads the clock
    // again, while other recompositions reuse the same states, so typed text is kept.
    val values = remember(editData) {
        // Locale.US keeps the day/month/year and 24-hour digits in a fixed form, whatever the
        // device language.
        val now = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(Date())
        // A key with a value in editData uses that value, even an empty string, because the elvis
        // only replaces null. A missing key gets the current time for dateTime and an empty string
        // for every other key.
        keys.associateWith { key -> mutableStateOf(editData?.get(key) ?: if (key == "dateTime") now else "") }
    }
    // This state is not keyed on editData, so a pending error stays after the edit data changes.
    val errorMessage = remember { mutableStateOf<String?>(null) }

    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(type.uppercase(), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // The number shown is one-based, so editIndex 0 reads "#1".
        if (editIndex >= 0) Text("Mengubah laporan #${editIndex + 1}", color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        keys.forEach { key ->
            val state = values.getValue(key)
            // remarks is the only multi-line field, and each edit clears any shown error.
            OutlinedTextField(
                value = state.value,
                onValueChange = { state.value = it; errorMessage.value = null },
                label = { Text(FIELD_LABELS.getValue(key)) },
                singleLine = key != "remarks",
                modifier = Modifier.fillMaxWidth()
            )
        }
        errorMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp) }
        Spacer(Modifier.height(12.dp))
        Button(
            onClick = {
                if (values.getValue("vessel").value.isBlank()) {
                    errorMessage.value = "Nama kapal wajib diisi!"
                } else {
                    // Values are trimmed only here, so the fields on screen keep the spaces the
                    // user typed.
                    val data = mapOf("type" to type) + values.mapValues { it.value.value.trim() }
                    VesselRepository.saveChecklistReport(data, editIndex)
                    // onSaved runs right after saveChecklistReport returns.
                    onSaved()
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) { Text("SIMPAN CHECKLIST", fontWeight = FontWeight.Bold) }
    }
}
