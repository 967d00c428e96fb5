/*
 * Runs the two steps of picking a vessel. BargeCategoryScreen takes the categories from
 * VesselRepository's vessel list and shows one card per category with its vessel count, then
 * returns the chosen category. VesselListScreen lists the vessels in that category and returns the
 * picked Vessel, and the caller decides which screen it opens. Both screens use the shared
 * clickable SelectionCard.
 */
package com.melvitix.tracking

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
import com.melvitix.tracking.model.Vessel

/** The vessel categories of the fleet, in the order the fleet lists them. */
@Composable
fun BargeCategoryScreen(onCategorySelected: (String) -> Unit) {
    // distinct() keeps the first-seen order, so vessels in "300 Feet", "330 Feet", "300 Feet" give
    // two cards in that order. The list is rebuilt on each recomposition, not remembered.
    val categories = VesselRepository.getVessels().map { it.category }.distinct()
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Pilih Kategori Kapal", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        categories.forEach { category ->
            SelectionCard(category, "${VesselRepository.getVesselsByCategory(category).size} kapal") { onCategorySelected(category) }
        }
    }
}

/** The vessels of one category; a barge opens the draft survey, a tugboat its tanks. */
@Composable
fun VesselListScreen(category: String, onVesselSelected: (Vessel) -> Unit) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Kapal: $category", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        LazyColumn {
            // An unknown category gives an empty list, so only the heading shows. The subtitle is
            // the enum name, "BARGE" or "TUGBOAT".
            items(VesselRepository.getVesselsByCategory(category)) { vessel ->
                SelectionCard(vessel.name, vessel.type.name) { onVesselSelected(vessel) }
            }
        }
    }
}

@Composable
private fun SelectionCard(title: String, subtitle: String, onClick: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp).clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title, fontWeight = FontWeight.Bold, fontSize = 16.sp)
            Text(subtitle, color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp)
        }
    }
}
