/*
 * Covers start-up: the splash then the login screen, granting location permission starting the
 * tracking service, a stored login opening the dashboard, and the update dialog driven by the
 * backend's version record.
 */
package com.melvitix.tracking

import androidx.test.core.app.ApplicationProvider
import com.melvitix.tracking.data.LocationForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LaunchTest : AppTest() {
    @Test
    fun splashLeadsToLoginWhileMembersSyncAndTrackingStarts() {
        ui.launch()
        assertTrue(ui.has("RDM POSITION"))
        launchAtLogin()
        // The user grants what MainActivity asks for: tracking starts.
        val request = shadowOf(ui.activity).lastRequestedPermission
        assertTrue(android.Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        // An all-zero result array means every permission was granted, since PERMISSION_GRANTED is
        // 0.
        ui.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedService
        assertEquals(LocationForegroundService::class.java.name, started.component?.className)
        // Members reach the server during start-up without any login.
        val members = Backend.data().getJSONArray("members")
        assertTrue((0 until members.length()).any { members.getJSONObject(it).getString("username") == "budi" })
        assertFalse(ui.has("PEMBARUAN APLIKASI"))
    }

    @Test
    fun storedLoginOpensDashboard() {
        launchLoggedIn("RDM-001")
        assertTrue(ui.has("📍 REAL POSISI KAPAL"))
        assertTrue(ui.has("Capt. Budi Santoso, M.Mar"))
        // Opening the dashboard from a stored login also sends the online status.
        ui.waitUntil("online status sent") { Backend.data().optJSONObject("loginStatus")?.optBoolean("RDM-001") == true }
    }

    @Test
    fun newerVersionOnTheBackendShowsTheUpdateDialog() {
        Backend.reset("""{"version":{"versionCode":3,"versionName":"3.0.0","apkUrl":"","releaseNotes":"Peta baru"}}""")
        // A backend versionCode of 3 triggers the dialog, titled with versionName.
        ui.launch().waitFor("PEMBARUAN APLIKASI (v3.0.0)")
        assertTrue(ui.has("Peta baru"))
        ui.click("Nanti Saja")
        assertFalse(ui.has("PEMBARUAN APLIKASI"))
    }
}
