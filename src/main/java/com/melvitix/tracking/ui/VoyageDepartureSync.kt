package com.melvitix.tracking.ui

import androidx.compose.runtime.MutableState

import com.melvitix.tracking.data.FirestoreSync
import com.melvitix.tracking.model.Member

/**
 * Departure record: distance, speed and duration are zero or empty because the trip has just
 * begun, and start and update time are both set to now.
 */
suspend fun syncVoyageDeparture(
    voyageId: String,
    currentMember: Member,
    now: Long,
    vesselName: MutableState<String>,
    pol: MutableState<String>,
    pod: MutableState<String>,
    eta: MutableState<String>
) {
    // The caller gets no signal when this fails, so the departure may exist only on the device.
    try {
        FirestoreSync.syncVoyage(
            voyageId,
            currentMember.id,
            vesselName.value,
            pol.value,
            pod.value,
            eta.value,
            "FULL AWAY (BERANGKAT)",
            0.0,
            0.0,
            "",
            currentMember.name,
            currentMember.id,
            currentMember.role,
            now,
            now
        )
    } catch (e: Exception) {
        // Sync failures are ignored
    }
}
