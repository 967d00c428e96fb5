/*
 * Renders the body of a history card for one draft survey group: a header with vessel, ports, date
 * and surveyor, the rounded initial and final net displacement, a detail panel, and a row of
 * delete and edit buttons. The composable only reads from the group. SurveyCardDetails draws the
 * detail panel. The delete button goes through deleteSurveyGroup, which removes the group's
 * reports from VesselRepository and reloads the shared reports state. The edit button goes through
 * onEditSurvey, which passes one report to the caller's callback. A blank vessel name gets a
 * default title, other blank fields or missing reports show a dash, and no surveyor name skips
 * that line.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.model.SurveyReport
import kotlin.math.round

// Content of the card shown for one draft survey group in the history list.
@Composable
internal fun ColumnScope.SurveyReportCardContent(
    group: DraftSurveyGroup,
    reports: MutableState<List<SurveyReport>>,
    onEditReport: (SurveyReport) -> Unit,
) {
    Column(modifier = Modifier.padding(16.dp)) {
        // Header
        Text(
            group.vesselName.ifBlank { "Laporan Draft Survey" },
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp,
            color = MaterialTheme.colorScheme.primary,
        )
        Spacer(Modifier.height(4.dp))
        // Blank ports fall back to "-" one at a time, so a group with only a POL shows "POL: X  |
        // POD: -".
        Text(
            "POL: ${group.pol.ifBlank { "-" }}  |  POD: ${group.pod.ifBlank { "-" }}",
            fontSize = 13.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            "Tgl Survey: ${group.surveyDate.ifBlank { "-" }}",
            fontSize = 13.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Name and role are resolved separately: each takes the initial report's value and falls
        // back to the final report's when the initial is missing or that field is null. The name
        // and role shown can therefore come from different reports.
        val surveyorName = group.initial?.surveyorName ?: group.final?.surveyorName
        val surveyorRole = group.initial?.surveyorRole ?: group.final?.surveyorRole
        // The surveyor line is shown only when a non-blank name exists; a null role is printed as
        // "-".
        if (!surveyorName.isNullOrBlank()) {
            Spacer(Modifier.height(2.dp))
            Text(
                "Surveyor: $surveyorName (${surveyorRole ?: "-"})",
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold,
            )
        }

        HorizontalDivider(modifier = Modifier.padding(vertical = 10.dp))
        // kotlin.math.round returns a Double rounded to the nearest whole number, with ties going
        // to the even neighbour. So 5231.6 shows as "5232.0 Ton" and 5232.5 as "5232.0 Ton", while
        // a missing report shows "-".
        val initialTxt = if (group.initial != null) "${round(group.initial.results.netDisplacement)} Ton" else "-"
        val finalTxt = if (group.final != null) "${round(group.final.results.netDisplacement)} Ton" else "-"
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text("Initial Net Displacement", fontSize = 13.sp)
            Text(initialTxt, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        }
        Spacer(Modifier.height(4.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text("Final Net Displacement", fontSize = 13.sp)
            Text(finalTxt, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        }

        HorizontalDivider(modifier = Modifier.padding(vertical = 10.dp))

        // Panel Detail INITIAL & FINAL
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.small,
            color = MaterialTheme.colorScheme.primaryContainer,
        ) {
            // Unlike the rounded summary above, the panel shows both figures through formatVolume
            // together with the mean of means.
            SurveyCardDetails(group)
        }

        Spacer(Modifier.height(12.dp))

        // Tombol Bawah
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The delete runs at once on click and acts on the group captured at this composition.
            TextButton(
                onClick = { deleteSurveyGroup(group, reports) },
            ) {
                Icon(
                    Icons.Default.Close,
                    contentDescription = "Delete Survey Data",
                    tint = MaterialTheme.colorScheme.error,
                    modifier = Modifier.size(28.dp),
                )
            }
            Spacer(Modifier.width(8.dp))
            // Tombol Edit SURVEY
            Button(
                onClick = { onEditSurvey(group, onEditReport) },
                modifier = Modifier.height(32.dp),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
            ) {
                Text("Edit SURVEY", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

// Detail panel: the initial and the final report of the group, each with its draft and net
// displacement.
@Composable
private fun SurveyCardDetails(group: DraftSurveyGroup) {
    Column(modifier = Modifier.padding(8.dp)) {
        // The pairs keep a fixed order, INITIAL first. A missing report prints its label with a
        // dash, e.g. "FINAL: -", instead of its figures.
        listOf("INITIAL" to group.initial, "FINAL" to group.final).forEach { (label, report) ->
            Text(
                if (report == null) "$label: -"
                else "$label: MoM ${report.results.meanOfMeans.formatVolume()} m, Net ${report.results.netDisplacement.formatVolume()} T",
                fontSize = 12.sp,
            )
        }
    }
}

// Deletes the group's reports and refreshes the list from the repository.
private fun deleteSurveyGroup(group: DraftSurveyGroup, reports: MutableState<List<SurveyReport>>) {
    // Only reports that are present are deleted, with one repository call per id. A group holding
    // just an initial report makes a single call.
    listOfNotNull(group.initial, group.final).forEach { VesselRepository.deleteSurveyReport(it.id) }
    // The list is reread only after both deletes, so the state matches the repository afterwards.
    // toList puts a separate list into the state, and assigning the value recomposes any
    // composable that reads reports.
    reports.value = VesselRepository.getSurveyReports().toList()
}

// Edits the final report, or the initial one when there is no final.
private fun onEditSurvey(group: DraftSurveyGroup, onEditReport: (SurveyReport) -> Unit) {
    (group.final ?: group.initial)?.let(onEditReport)
}
