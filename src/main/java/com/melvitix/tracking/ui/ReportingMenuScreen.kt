/*
 * Offers three checklist entries and a history entry. Each checklist button first calls
 * onNewChecklist and then its own navigation callback, so the caller can reset edit state before
 * the checklist opens. The history button navigates directly, without that reset.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The reporting menu: a new checklist of each kind (edit state cleared first), and the history. */
@Composable
fun ReportingMenuScreen(
    onDeparture: () -> Unit,
    onArrival: () -> Unit,
    onEngine: () -> Unit,
    onHistory: () -> Unit,
    onNewChecklist: () -> Unit
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Pelaporan & Checklist", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // Each label is paired with its navigation callback, so one loop builds the three buttons.
        listOf(
            "🛫 DEPARTURE CHECKLIST" to onDeparture,
            "🛬 ARRIVAL CHECKLIST" to onArrival,
            "⚙️ ENGINE CHECKLIST" to onEngine
        ).forEach { (label, open) ->
            Button(
                onClick = {
                    onNewChecklist()
                    open()
                },
                modifier = Modifier.fillMaxWidth().height(52.dp)
            ) { Text(label, fontWeight = FontWeight.Bold) }
        }
        OutlinedButton(onClick = onHistory, modifier = Modifier.fillMaxWidth()) { Text("📄 RIWAYAT LAPORAN") }
    }
}
