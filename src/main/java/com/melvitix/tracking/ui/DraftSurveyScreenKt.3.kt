package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Stateless: each field shows only the value passed in, so typing has no effect unless the
 * callback updates it.
 */
@Composable
fun DraftInputSection(
    label: String,
    portVal: String,
    onPortChange: (String) -> Unit,
    stbdVal: String,
    onStbdChange: (String) -> Unit
) {
    Column(modifier = Modifier.padding(vertical = 4.dp)) {
        Text(text = label, fontWeight = FontWeight.Medium, fontSize = 13.sp)
        Row(modifier = Modifier.fillMaxWidth()) {
            // Both fields take weight 1f, so they split the width left after the 8 dp spacer
            // evenly. Decimal only picks the soft keyboard, so text reaches the callbacks unparsed
            // and may be empty.
            OutlinedTextField(
                value = portVal,
                onValueChange = onPortChange,
                label = { Text("Port (m)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(8.dp))
            OutlinedTextField(
                value = stbdVal,
                onValueChange = onStbdChange,
                label = { Text("Starboard (m)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.weight(1f)
            )
        }
    }
}

@Composable
fun CargoSummarySection(initNetDisp: Double, finalNetDisp: Double, netCargo: Double) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
    ) {
        // Passes the Card's ColumnScope on, so the helper can use column-scoped modifiers.
        cargoSummaryContent(initNetDisp, finalNetDisp, netCargo, this)
    }
}
