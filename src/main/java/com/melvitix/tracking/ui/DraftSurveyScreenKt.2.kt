package com.melvitix.tracking.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.melvitix.tracking.data.MemberRepository
import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.model.DraftSurveyResult
import com.melvitix.tracking.model.Member
import com.melvitix.tracking.model.SurveyReport
import com.melvitix.tracking.util.currentTimeMillis
import draftsurvey.shared.generated.resources.Res
import draftsurvey.shared.generated.resources.btn_close
import draftsurvey.shared.generated.resources.btn_view_history
import kotlin.random.Random
import org.jetbrains.compose.resources.stringResource

@Composable
fun DraftSurveyScreen(onNavigateToHistory: () -> Unit) {

    // Builds the initial and final survey reports from the current form state and saves both.
    fun saveDraftSurvey(
        initResult: DraftSurveyResult,
        finalResult: DraftSurveyResult
    ) {
        // 1. Prepare local variables
        val now = currentTimeMillis()
        // With no logged-in member, both reports are attributed to a placeholder member with id
        // UNKNOWN and role Crew instead of failing.
        val loggedInUser = MemberRepository.currentMember ?: Member(
            "UNKNOWN",
            "Unknown",
            "unknown",
            "", "", "", "", "", "",
            "Crew",
        )
        
        // 2. Build report 1: Initial Draft Survey
        val reportId1 = "R-${now}-${Random.nextInt(100)}"
        // The two ID suffixes come from separate ranges, 0–99 and 100–199, so the pair built from
        // the same now never share an ID. For example, now=5000 might give R-5000-42 and
        // R-5000-137. A draft density that does not parse falls back to 1.025.
        val report1 = SurveyReport(
            id = reportId1,
            vesselId = vessel?.id ?: "",
            vesselName = vesselName,
            pol = pol,
            pod = pod,
            surveyDate = surveyDate,
            timestampMillis = now,
            surveyType = "Initial",
            resultsData = initResult,
            draftInputs = initialDraft,
            waterDensity = initialDensity.toDoubleOrNull() ?: 1.025,
            memberName = loggedInUser.name,
            memberId = loggedInUser.id,
            memberRole = loggedInUser.role
        )
        
        // 3. Build report 2: Final Draft Survey
        val reportId2 = "R-${now}-${Random.nextInt(100, 200)}"
        // Uses the same now, vessel, ports and member as report1, so the pair stays matched.
        val report2 = SurveyReport(
            id = reportId2,
            vesselId = vessel?.id ?: "",
            vesselName = vesselName,
            pol = pol,
            pod = pod,
            surveyDate = surveyDate,
            timestampMillis = now,
            surveyType = "Final",
            resultsData = finalResult,
            draftInputs = finalDraft,
            waterDensity = finalDensity.toDoubleOrNull() ?: 1.025,
            memberName = loggedInUser.name,
            memberId = loggedInUser.id,
            memberRole = loggedInUser.role
        )
        
        // Save both reports to shared repository
        VesselRepository.saveSurveyReport(report1)
        // Initial is saved before final, and the dialog is set only after both calls return.
        VesselRepository.saveSurveyReport(report2)
        
        showSuccessDialog = true
    }

    // Success Dialog
    if (showSuccessDialog) {
        // Dismissing only hides the dialog. View history hides it and then navigates.
        AlertDialog(
            onDismissRequest = { showSuccessDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showSuccessDialog = false
                        onNavigateToHistory()
                    }
                ) {
                    Text(stringResource(Res.string.btn_view_history))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { showSuccessDialog = false }
                ) {
                    Text(stringResource(Res.string.btn_close))
                }
            }
        )
    }
}
