/*
 * Shows one tank's sounding table and a form for adding rows to it. The two text fields feed a
 * save button that parses both values, writes a SoundingEntry through VesselRepository, then reads
 * the table back into local state that drives the list below. The form, error and table values are
 * Compose state, so each assignment redraws the screen. Each list row shows an entry's sounding,
 * volume and changeRate.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.model.SoundingEntry
import com.melvitix.tracking.model.Tank

@Composable
fun TankTableEntryScreen(tank: Tank) {
    // The fields hold raw text, not numbers, so partial input such as "12," or "-" can be typed
    // freely and is parsed only when the button is pressed.
    var sounding by remember { mutableStateOf("") }
    var volume by remember { mutableStateOf("") }
    // Null hides the error line. A failed save sets it and only a successful save clears it, so
    // the message stays visible while the user corrects the fields.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    
    // The table is held as state (a copy of the repository's list) and read again after each save,
    // so the list shows the saved row.
    var table by remember(tank) { mutableStateOf(VesselRepository.getSoundingTable(tank.name).toList()) }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Tabel Sounding (cm): ${tank.name}", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text("(${tank.type}) - Satuan Sounding dalam Centimeter (cm)", color = MaterialTheme.colorScheme.secondary, fontSize = 14.sp)
        
        Spacer(Modifier.height(16.dp))

        Card(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Tambah Data Sounding (cm) vs Volume", fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Both fields take weight(1f), so they split the row width equally after the 8
                    // dp spacer.
                    OutlinedTextField(
                        value = sounding, 
                        onValueChange = { sounding = it }, 
                        label = { Text("Sounding (cm)") },
                        modifier = Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                    )
                    Spacer(Modifier.width(8.dp))
                    OutlinedTextField(
                        value = volume, 
                        onValueChange = { volume = it }, 
                        label = { Text("Vol (Ton)") },
                        modifier = Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                    )
                }
                Spacer(Modifier.height(8.dp))
                // A comma decimal like "12,5" counts as 12.5; blank or unparsable input refuses the
                // save with an error instead of storing a 0.0 entry.
                Button(
                    onClick = {
                        val s = sounding.replace(',', '.').toDoubleOrNull()
                        val v = volume.replace(',', '.').toDoubleOrNull()
                        if (s == null || v == null) {
                            errorMessage = "Sounding dan volume wajib diisi dengan angka!"
                            // Returning from the onClick lambda skips the save, the table reload
                            // and the field clearing, so the typed text stays for correction. On
                            // success these steps run in that order, so the reload already
                            // contains the new entry before the fields are emptied.
                            return@Button
                        }
                        errorMessage = null
                        VesselRepository.saveSoundingEntry(tank.name, SoundingEntry(s, v))
                        table = VesselRepository.getSoundingTable(tank.name).toList()
                        sounding = ""
                        volume = ""
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Simpan Data ke Tabel")
                }
                // Shown under the button only while errorMessage is non-null.
                errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp) }
            }
        }

        Text("Daftar Tabel Sounding (${tank.name})", fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // An empty table shows a hint line instead of an empty list.
        if (table.isEmpty()) {
            Text("Belum ada data tabel sounding untuk tangki ini.")
        } else {
            // weight(1f) gives the list whatever height the header and form leave in the Column,
            // so only the list scrolls and the form stays in place.
            LazyColumn(modifier = Modifier.weight(1f)) {
                items(table) { entry ->
                    Row(modifier = Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text("Sounding: ${entry.sounding} cm")
                        Text("Volume: ${entry.volume} Ton")
                        // changeRate comes from the entry itself and is only rounded for display.
                        // For example, 0.456 prints as "0.46", or "0,46" in a locale that uses a
                        // decimal comma, since String.format uses the default locale.
                        Text("Δ/cm: ${String.format("%.2f", entry.changeRate)}")
                    }
                    Divider()
                }
            }
        }
    }
}
