package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Card showing initial, final and total cargo weight in tons.
@Composable
fun CargoSummarySection(initNetDisp: Double, finalNetDisp: Double, netCargo: Double) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                "BERAT MUATAN (CARGO)",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold
            )
            HorizontalDivider(Modifier.padding(vertical = 8.dp))
            ResultRow("Initial", "${round(initNetDisp)} Ton")
            ResultRow("Final", "${round(finalNetDisp)} Ton")
            HorizontalDivider(Modifier.padding(vertical = 8.dp))
            // netCargo is shown as passed, not derived from the two rows above, so the caller must
            // keep all three values consistent.
            ResultRow("Total Cargo", "${round(netCargo)} Ton")
        }
    }
}

@Composable
fun ResultRow(label: String, value: String) {
    // Positional arguments follow Row's order: horizontal arrangement, then vertical alignment.
    // SpaceBetween pins the label left and the value right, and Top lines up their first lines if
    // one wraps.
    Row(
        Modifier.fillMaxWidth().padding(vertical = 2.dp),
        Arrangement.SpaceBetween,
        Alignment.Top
    ) {
        Text(label)
        Text(value, fontWeight = FontWeight.Bold)
    }
}
