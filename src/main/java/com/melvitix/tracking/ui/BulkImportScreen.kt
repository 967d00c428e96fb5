/*
 * Lets the user paste a hydrostatic table copied as text, turn it into HydrostaticEntry rows,
 * preview them and save them for one vessel. The composable keeps the pasted text, the last parsed
 * list and an error message as remembered state. The preview button runs parseHydrostaticText,
 * which sets either the list or the error. The save button appears only once a list exists; it
 * passes that list to VesselRepository.saveHydrostaticBulk and then calls onImportComplete. The
 * parser reads column positions from a header line when it finds one, and otherwise uses fixed
 * default positions.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.model.HydrostaticEntry
import com.melvitix.tracking.model.Vessel

@Composable
fun BulkImportScreen(vessel: Vessel, onImportComplete: () -> Unit) {
    var rawText by remember { mutableStateOf("") }
    // Null means no successful parse yet, and it hides both the preview card and the save button.
    var importResults by remember { mutableStateOf<List<HydrostaticEntry>?>(null) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Bulk Import: ${vessel.name}", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))

        Card(
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
        ) {
            Column(modifier = Modifier.padding(12.dp)) {
                Text("💡 Tips: Copy seluruh tabel dari PDF/Excel, lalu paste di bawah ini.", fontSize = 13.sp)
                Text("Format yang didukung: kolom dipisahkan tab atau spasi", fontSize = 13.sp)
            }
        }

        Spacer(Modifier.height(8.dp))

        OutlinedTextField(
            value = rawText,
            onValueChange = { rawText = it },
            modifier = Modifier.fillMaxWidth().height(220.dp),
            label = { Text("Paste tabel hirostatics di sini...") },
            placeholder = { Text("T LCB(aF) LCF(aF) DISPL TPC MST\n0.00 19,453 0.061 584 0.50 4.81") }
        )

        Spacer(Modifier.height(16.dp))

        Button(
            onClick = {
                try {
                    val entries = parseHydrostaticText(rawText)
                    if (entries.isEmpty()) {
                        errorMessage = "Tidak ada data valid yang ditemukan. Pastikan Anda menyalin teks angka dari tabel."
                        importResults = null
                    } else {
                        importResults = entries
                        errorMessage = null
                    }
                } catch (e: Exception) {
                    // Only the message changes here, so any list from an earlier successful parse
                    // stays on screen and can still be saved.
                    errorMessage = "Error parsing: ${e.message}"
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Lihat Hasil Parsing")
        }

        errorMessage?.let {
            Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = 8.dp))
        }

        importResults?.let { results ->
            Spacer(Modifier.height(16.dp))
            Text("Terdeteksi ${results.size} baris data:", fontWeight = FontWeight.Bold)
            Card(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                Column(modifier = Modifier.padding(8.dp)) {
                    // Only the first five rows are listed. For 12 parsed rows this shows 5 lines
                    // and then "... dan 7 baris lainnya.".
                    results.take(5).forEach { e ->
                        Text("Draft: ${e.draft}m -> TPC: ${e.tpc}, MTC: ${e.mtc}")
                    }
                    if (results.size > 5) Text("... dan ${results.size - 5} baris lainnya.")
                }
            }

            // This saves the list from the last successful parse, not the current text. If the
            // text is edited but not parsed again, the earlier rows are the ones saved.
            Button(
                onClick = {
                    // Save to Repository
                    VesselRepository.saveHydrostaticBulk(vessel.id, results)
                    onImportComplete()
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
            ) {
                Text("Simpan Semua Data Ini")
            }
        }
    }
}

/**
 * Fungsi parsing yang sangat fleksibel untuk menangani format tabel hidrostatik.
 */
private fun parseHydrostaticText(text: String): List<HydrostaticEntry> {
    // lines() splits on \n, \r\n and \r alike, so text pasted from different sources splits into
    // rows the same way.
    val lines = text.lines()
    val results = mutableListOf<HydrostaticEntry>()
    
    // Cari baris header untuk menentukan urutan kolom jika ada teks header
    var draftIdx = 0
    // The defaults assume the column order Draft, LCB, LCF, Displ, TPC, MTC, the same order as the
    // placeholder row.
    var tpcIdx = 4 // Estimasi standar biasanya Draft, LCB, LCF, Displ, TPC, MTC
    var mtcIdx = 5
    var lcfIdx = 2
    var displIdx = 3
    
    var dataStartLine = 0
    // Cari baris yang mengandung keyword "T" atau "Draft"
    val headerRowIdx = lines.indexOfFirst { it.split(Regex("\\s+")).any { p -> p.equals("T", true) || p.equals("Draft", true) } }
    
    if (headerRowIdx != -1) {
        dataStartLine = headerRowIdx + 1
        val headerParts = lines[headerRowIdx].split(Regex("\\s+")).filter { it.isNotBlank() }
        draftIdx = headerParts.indexOfFirst { it.equals("T", true) || it.equals("Draft", true) }.coerceAtLeast(0)
        // When TPC or MTC is absent from the header, its default position is kept. A missing LCF
        // or Displ becomes -1 instead. With the placeholder header "T LCB(aF) LCF(aF) DISPL TPC
        // MST", draft is 0, LCF 2, Displ 3 and TPC 4, while MST matches neither MCT nor MTC, so
        // MTC keeps its default of 5.
        tpcIdx = headerParts.indexOfFirst { it.equals("TCP", true) || it.equals("TPC", true) }.takeIf { it >= 0 } ?: tpcIdx
        mtcIdx = headerParts.indexOfFirst { it.equals("MCT", true) || it.equals("MTC", true) }.takeIf { it >= 0 } ?: mtcIdx
        // Like Displ below, LCF only needs to appear inside a token ("LCF(aF)"); a header without
        // it has no LCF column.
        lcfIdx = headerParts.indexOfFirst { it.contains("LCF", true) }
        // A token containing WLA also counts as the displacement column.
        displIdx = headerParts.indexOfFirst { it.contains("Displ", true) || it.contains("WLA", true) }
    }

    // Commas become dots before splitting, so the placeholder row "0.00 19,453 0.061 584 0.50
    // 4.81" becomes six tokens. With the header positions above, that row gives draft 0.0, LCF
    // 0.061, displ 584.0, TPC 0.50 and MTC 4.81.
    for (i in dataStartLine until lines.size) {
        val line = lines[i].trim()
        if (line.isEmpty()) continue
        
        // Normalisasi: ganti koma dengan titik (desimal Indonesia)
        val cleanLine = line.replace(",", ".")
        
        // Split berdasarkan spasi atau tab
        val parts = cleanLine.split(Regex("\\s+")).filter { it.isNotBlank() }
        
        // Baris data minimal harus punya draft, tpc, mtc
        if (parts.size >= 3) {
            // A row is dropped whole if the draft column is missing or any chosen column is not
            // numeric. A missing tpc, lcf, mtc or displ column gives 0.0 instead.
            try {
                // Ambil draft dari kolom parts[draftIdx]
                val draft = parts[draftIdx].toDouble()
                
                // Coba ambil kolom tpc dan mtc berdasarkan index hasil scan header, 
                // atau berdasarkan urutan standar jika kolomnya pas
                val tpc = if (tpcIdx < parts.size) parts[tpcIdx].toDouble() else 0.0
                val mtc = if (mtcIdx < parts.size) parts[mtcIdx].toDouble() else 0.0
                // The -1 check keeps the row when the column is absent. Without it, parts[-1]
                // would throw and the whole row would be skipped.
                val displ = if (displIdx != -1 && displIdx < parts.size) parts[displIdx].toDouble() else 0.0
                val lcf = if (lcfIdx != -1 && lcfIdx < parts.size) parts[lcfIdx].toDouble() else 0.0
                
                // The values are passed positionally as draft, displacement, TPC, LCF, MTC, so any
                // change here must follow HydrostaticEntry's parameter order.
                results.add(HydrostaticEntry(draft, displ, tpc, lcf, mtc))
            } catch (e: Exception) {
                // Lewati baris yang gagal diparse
            }
        }
    }
    // An empty list means no row parsed, and the screen shows that as an error rather than a
    // preview.
    return results
}
