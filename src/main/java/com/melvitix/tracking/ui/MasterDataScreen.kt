/*
 * Shows a static menu screen: a title, a subtitle and three full-width cards stacked from the top
 * left, each card calling its own callback when tapped. The screen keeps no state and navigates
 * nowhere by itself; the caller decides what each callback opens, so tapping a card only runs the
 * lambda passed for it.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each parameter is wired to one card only, through that card's clickable modifier, so passing the
 * callbacks in a different order makes a card open the wrong table.
 */
@Composable
fun MasterDataScreen(
    onSelectHydro300: () -> Unit,
    onSelectHydro330: () -> Unit,
    onSelectSoundingTugboat: () -> Unit
) {
    // fillMaxSize comes before padding, so the Column takes the whole screen and its children sit
    // 16dp in from every edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Master Data & Tabel Referensi",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = "Kelola master tabel hidrostatik dan sounding secara terpusat.",
            color = MaterialTheme.colorScheme.secondary,
            fontSize = 13.sp
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Master Card A: Hydro Table 300
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 4.dp)
                .clickable { onSelectHydro300() },
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            // Because clickable follows padding in the card's modifier chain, only the card
            // surface reacts to taps; the 4dp vertical margin above and below it does not.
            Text(
                text = "📊 Tabel Hidrostatik Standar 0.0 – 3.0 M",
                fontWeight = FontWeight.Bold,
                fontSize = 13.sp,
                modifier = Modifier.padding(12.dp)
            )
        }

        // With each card's 4dp vertical padding, this 8dp spacer leaves 4 + 8 + 4 = 16dp between
        // neighbouring card surfaces.
        Spacer(modifier = Modifier.height(8.dp))

        // Master Card B: Hydro Table 330
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 4.dp)
                .clickable { onSelectHydro330() },
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            Text(
                text = "📊 Master Tabel Hidrostatik Barge's 0.0 – 3.3 M",
                fontWeight = FontWeight.Bold,
                fontSize = 13.sp,
                modifier = Modifier.padding(12.dp)
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Master Card C: Sounding Custom Tugboat ULLINGE
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 4.dp)
                .clickable { onSelectSoundingTugboat() },
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            // The height ranges in all three labels are fixed text, not read from any table data.
            Text(
                text = "📏 Sounding Tugboat Custom TB. ULLINGE 62 DWT (0.0-4.5M)",
                fontWeight = FontWeight.Bold,
                fontSize = 13.sp,
                modifier = Modifier.padding(12.dp)
            )
        }
    }
}
