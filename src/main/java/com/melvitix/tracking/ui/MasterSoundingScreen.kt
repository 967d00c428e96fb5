/*
 * Picks the first vessel that the repository returns for the "Tugboat" category and lists that
 * vessel's tanks in a lazy list. Each card shows the tank's type and the row count of its sounding
 * table, and tapping a card passes that Tank to the caller. The repository is read directly during
 * composition, not through remembered state.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.model.Tank

/** The tank layout that all tugboats share; a tank opens its sounding table. */
@Composable
fun MasterSoundingScreen(onTankSelected: (Tank) -> Unit) {
    // firstOrNull means the repository's ordering decides which tugboat's tanks appear.
    val tugboat = VesselRepository.getVesselsByCategory("Tugboat").firstOrNull()
    val tanks = VesselRepository.getTanksForVessel(tugboat?.id ?: "")
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Master Sounding Tugboat", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text("Pilih tangki untuk mengelola tabel sounding-nya.", color = MaterialTheme.colorScheme.secondary, fontSize = 13.sp)
        LazyColumn {
            items(tanks) { tank ->
                Card(Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { onTankSelected(tank) }) {
                    Column(Modifier.padding(12.dp)) {
                        Text(tank.name, fontWeight = FontWeight.Bold)
                        // The sounding table is looked up by tank name, not by id, and this runs
                        // again each time a card is composed.
                        Text("${tank.type} • ${VesselRepository.getSoundingTable(tank.name).size} baris", fontSize = 12.sp)
                    }
                }
            }
        }
    }
}
