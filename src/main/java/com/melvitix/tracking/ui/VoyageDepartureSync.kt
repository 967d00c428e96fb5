package com.melvitix.tracking.ui

import androidx.compose.runtime.MutableState

import com.melvitix.tracking.data.FirestoreSync
import com.melvitix.tracking.model.Member
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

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
): Boolean {
    // Waits for the server's answer, so the caller learns whether the departure reached it and
    // can send it again; it is false when it did not.
    return try {
        suspendCoroutine { done ->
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
            ) { done.resume(it) }
        }
    } catch (e: Exception) {
        // A failure before the request went out: nothing was sent.
        false
    }
}
