/*
 * A Compose screen for building a vessel's hydrostatic table one row at a time. Five text fields
 * hold raw input until the save button parses them, stores a HydrostaticEntry through
 * VesselRepository under vessel.id, and reloads the table into local state so the list below
 * redraws. A second button only calls the caller's onBulkImportSelected callback and passes no
 * data. HydroRow draws each stored entry as five equal-width texts.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.model.HydrostaticEntry
import com.melvitix.tracking.model.Vessel

/**
 * vessel.id keys both the repository save and the remembered table, so changing the vessel reloads
 * the list, but the five draft fields keep their text.
 */
@Composable
fun TableEntryScreen(
    vessel: Vessel,
    onBulkImportSelected: () -> Unit // <--- Menerima fungsi navigasi eksternal
) {
    // Fields hold raw text so partial input such as "3." survives while typing; parsing happens
    // only on save, where a comma decimal counts as a point and a blank or unparsable field
    // refuses the save. Plain remember, so typed values are lost when the activity is recreated.
    var draft by remember { mutableStateOf("") }
    var displacement by remember { mutableStateOf("") }
    var tpc by remember { mutableStateOf("") }
    var lcf by remember { mutableStateOf("") }
    var mtc by remember { mutableStateOf("") }
    // Null hides the message. Only a failed parse sets it, and the next save that parses all five
    // fields clears it.
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // Held as state (a copy of the repository's table) and read again after each save, so a new
    // row shows up in the list.
    var table by remember(vessel.id) { mutableStateOf(VesselRepository.getHydrostaticTable(vessel.id).toList()) }

    // The header and input card take their natural height. The LazyColumn, weighted 1f, gets the
    // rest and scrolls on its own.
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Master Hydrostatic Table (${vessel.category})", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text("Data tabel ini otomatis berlaku untuk semua tongkang ukuran ${vessel.category}.", color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp)
        Spacer(Modifier.height(16.dp))

        // --- Grid Input ---
        Card(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Tambah Data Baru", fontWeight = FontWeight.Bold)

                // Baris 1
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // KeyboardType.Decimal only chooses the soft keyboard and does not restrict
                    // the characters accepted, so any text can reach the state; the parse in
                    // onClick is what rejects it.
                    OutlinedTextField(value = draft, onValueChange = { draft = it }, label = { Text("Draft (m)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                    Spacer(Modifier.width(8.dp))
                    OutlinedTextField(value = displacement, onValueChange = { displacement = it }, label = { Text("Disp (MT)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                }
                // Baris 2
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    OutlinedTextField(value = tpc, onValueChange = { tpc = it }, label = { Text("TPC") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                    Spacer(Modifier.width(8.dp))
                    OutlinedTextField(value = lcf, onValueChange = { lcf = it }, label = { Text("LCF") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                }
                // Baris 3
                OutlinedTextField(value = mtc, onValueChange = { mtc = it }, label = { Text("MTC") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))

                Spacer(Modifier.height(8.dp))
                Button(
                    onClick = {
                        val d = draft.replace(',', '.').toDoubleOrNull()
                        val disp = displacement.replace(',', '.').toDoubleOrNull()
                        val t = tpc.replace(',', '.').toDoubleOrNull()
                        val l = lcf.replace(',', '.').toDoubleOrNull()
                        val m = mtc.replace(',', '.').toDoubleOrNull()
                        if (d == null || disp == null || t == null || l == null || m == null) {
                            errorMessage = "Semua kolom wajib diisi dengan angka!"
                            return@Button
                        }
                        errorMessage = null

                        VesselRepository.saveHydrostaticEntry(vessel.id, HydrostaticEntry(d, disp, t, l, m))
                        table = VesselRepository.getHydrostaticTable(vessel.id).toList()

                        // Reset Grid
                        draft = ""; displacement = ""; tpc = ""; lcf = ""; mtc = ""
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Simpan ke Master Tabel")
                }
                // The message sits under the save button and shows only while errorMessage is
                // non-null.
                errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp) }

                Spacer(Modifier.height(8.dp))
                // TOMBOL BULK IMPORT
                OutlinedButton(
                    onClick = { onBulkImportSelected() }, // Panggil navigasi eksternal
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.primary)
                ) {
                    // The description is null because the Text beside the icon already labels the
                    // button for accessibility.
                    Icon(Icons.Default.Edit, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("Edit Bulk (Copy-Paste ke Sheets)")
                }
            }
        }

        // --- List Tabel ---
        Text("Isi Master Tabel Saat Ini", fontWeight = FontWeight.Bold)
        LazyColumn(modifier = Modifier.weight(1f)) {
            // No key is given, so rows are tracked by position. If a save changes the order of the
            // returned list, rows are matched by index.
            items(table) { entry ->
                HydroRow(entry)
            }
        }
    }
}

// One row of the master table: draft, displacement, TPC, LCF and MTC.
@Composable
private fun HydroRow(entry: HydrostaticEntry) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.Top) {
        // The numbers use Double's default toString, so a draft of 3.0 shows as "3.0 m". Each of
        // the five texts gets weight 1f, or a fifth of the row width.
        listOf("${entry.draft} m", "${entry.displacement} t", "TPC ${entry.tpc}", "LCF ${entry.lcf}", "MTC ${entry.mtc}").forEach {
            Text(it, modifier = Modifier.weight(1f), fontSize = 12.sp)
        }
    }
}
