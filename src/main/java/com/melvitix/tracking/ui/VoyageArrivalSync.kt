package com.melvitix.tracking.ui

import androidx.compose.runtime.MutableState

import com.melvitix.tracking.data.FirestoreSync
import com.melvitix.tracking.model.Member

/**
 * Start time is kept from departure and update time is now. For example, hoursInt 2 and minsInt 5
 * are sent as "2 Jam 5 Menit".
 */
suspend fun syncVoyageArrival(
    voyageId: String,
    currentMember: Member,
    totalDist: Double,
    avgSpd: Double,
    hoursInt: Int,
    minsInt: Int,
    startTime: Long,
    now: Long,
    vesselName: MutableState<String>,
    pol: MutableState<String>,
    pod: MutableState<String>,
    eta: MutableState<String>,
    arrivalSummary: MutableState<String>
) {
    try {
        FirestoreSync.syncVoyage(
            voyageId,
            currentMember.id,
            vesselName.value,
            pol.value,
            pod.value,
            eta.value,
            "ARRIVED (TIBA)",
            totalDist,
            avgSpd,
            "${hoursInt} Jam ${minsInt} Menit",
            currentMember.name,
            currentMember.id,
            currentMember.role,
            startTime,
            now
        )
        // This runs only after syncVoyage returns without throwing, so a failed voyage sync also
        // skips the arrival message. The message id comes from now.
        FirestoreSync.syncChat(
            "MSG-$now",
            currentMember.id,
            currentMember.name,
            currentMember.role,
            "📢 PELAPORAN TIBA: Kapal ${vesselName.value} telah TIBA di ${pod.value}. ${arrivalSummary.value}",
            now
        )
    } catch (e: Exception) {
        // Sync failures are ignored
    }
}
