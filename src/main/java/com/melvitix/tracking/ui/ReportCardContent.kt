/*
 * Renders the body of one survey report card: a title with vessel name and type, the survey date,
 * fuel, fresh-water and overall volume rows, and a row with delete and edit actions. The three
 * volume figures are worked out from the report's recorded totals and its net displacement before
 * layout. Deleting writes a filtered list straight into the shared reports state, while editing
 * only hands the report to the caller's callback.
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
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melvitix.tracking.PLP_OceanBlue
import com.melvitix.tracking.model.SurveyReport

@Composable
fun ColumnScope.ReportCardContent(
    report: SurveyReport,
    onEditReport: (SurveyReport) -> Unit,
    reports: MutableState<List<SurveyReport>>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            "${report.vesselName} (${report.type})",
            color = MaterialTheme.colorScheme.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(4.dp))
        // ifBlank replaces an empty or whitespace-only date with "-", so the label never ends in
        // nothing.
        Text("Tgl Survey: ${report.surveyDate.ifBlank { "-" }}", fontSize = 13.sp)
        HorizontalDivider(Modifier.padding(vertical = 8.dp))

        // Without recorded fuel/FW totals, the net displacement is shown as fuel
        val displayFuel = if (report.fuelTotal > 0.0 || report.fwTotal > 0.0) report.fuelTotal else report.results.netDisplacement
        // Fresh water shows only when at least one recorded total is positive; otherwise it is
        // 0.0, so the net displacement already shown as fuel is not also shown as water.
        val displayFW = if (report.fuelTotal > 0.0 || report.fwTotal > 0.0) report.fwTotal else 0.0
        // A positive net displacement always wins over the sum. Example: fuel 800, FW 300 and net
        // 1000 show a total of 1000. With net 0, the same totals show 800 + 300 = 1100. With both
        // totals 0 and net 1200, fuel and total each show 1200 and FW shows 0.
        val displayTotal = if (report.results.netDisplacement > 0.0) report.results.netDisplacement else (displayFuel + displayFW)

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "Total Fuel (MFO/HSD):",
                color = PLP_OceanBlue,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                "${displayFuel.formatVolume()} Ltr",
                color = PLP_OceanBlue,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(Modifier.height(3.dp))

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The fresh-water row uses a fixed color literal, not a theme color, so it stays the
            // same in every color scheme.
            Text(
                "Total Fresh Water (FW):",
                color = Color(0xFF0D47A1),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                "${displayFW.formatVolume()} Ltr",
                color = Color(0xFF0D47A1),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(Modifier.height(4.dp))
        HorizontalDivider(Modifier.padding(vertical = 4.dp))

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "Total Volume Keseluruhan:",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                "${displayTotal.formatVolume()} Ltr",
                color = MaterialTheme.colorScheme.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Black
            )
        }

        Spacer(Modifier.height(8.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            // Deleting keeps every report whose id differs, so all entries sharing this id are
            // removed. Assigning a new list to reports.value, rather than changing the old one, is
            // what makes composables reading that state update.
            TextButton(onClick = { reports.value = reports.value.filter { it.id != report.id } }) {
                Text("Hapus")
            }
            Spacer(Modifier.width(8.dp))
            // The 32 dp height and zero vertical padding keep the Edit button about as compact as
            // the Hapus text button beside it.
            Button(
                onClick = { onEditReport(report) },
                modifier = Modifier.height(32.dp),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
            ) {
                Text("Edit")
            }
        }
    }
}
