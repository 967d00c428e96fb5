package com.melvitix.tracking.ui

import androidx.compose.runtime.MutableState

import com.melvitix.tracking.data.FirestoreSync
import com.melvitix.tracking.model.Member
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Start time is kept from departure and update time is now. For example, hoursInt 2 and minsInt 5
 * are sent as "2 Jam 5 Menit". Waits for the server's answers and returns whether both the
 * arrival and its chat message were recorded.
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
): Boolean {
    try {
        val recorded = suspendCoroutine { done ->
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
            ) { done.resume(it) }
        }
        // This runs only after the server has recorded the arrival, so a failed voyage sync also
        // skips the arrival message and is returned as false. The message id comes from now.
        if (!recorded) return false
        return suspendCoroutine { done ->
            FirestoreSync.syncChat(
                "MSG-$now",
                currentMember.id,
                currentMember.name,
                currentMember.role,
                "📢 PELAPORAN TIBA: Kapal ${vesselName.value} telah TIBA di ${pod.value}. ${arrivalSummary.value}",
                now
            ) { done.resume(it) }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A failure before a request went out: that record was not sent.
        return false
    }
}
