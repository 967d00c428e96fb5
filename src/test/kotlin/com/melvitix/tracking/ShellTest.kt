/*
 * Tests the app shell end to end, acting on the screen by its visible text and checking what is
 * shown and what storage keeps. Every test starts with member RDM-001 logged in. Two tests change
 * the backend's data mid-session and expect the next screen that contacts it to fall back to the
 * login screen with the stored member id cleared. One test opens each dashboard entry and returns,
 * then logs out and restarts. The last picks a profile photo through a registered content stream
 * and logs out from the profile.
 */
package com.melvitix.tracking

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.melvitix.tracking.data.MemberRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream

class ShellTest : AppTest() {
    @Test
    fun sessionRejectedByTheBackendLogsOut() {
        launchLoggedIn("RDM-001")
        // The 300 ms wait lets the dashboard come up before the backend data is replaced
        // underneath it.
        ui.settle(300)
        assertTrue(ui.has("📍 REAL POSISI KAPAL"))
        // Resetting the backend after login is what must end this session; opening Chat is the
        // step that contacts the backend again.
        Backend.reset()
        ui.click("Chat").waitFor("LOGIN MEMBER")
        assertEquals("", storage.getString("logged_in_member_id"))
    }

    @Test
    fun aLoginOnAnotherDeviceEndsTheSessionHere() {
        launchLoggedIn("RDM-001")
        ui.settle(300)
        // Only the empty lastDeviceId in the backend's JSON is rewritten, so the member still
        // exists but carries another device id. If that exact empty field were absent, replace
        // would change nothing and the login screen would not appear.
        Backend.reset(Backend.data().toString().replace("\"lastDeviceId\":\"\"", "\"lastDeviceId\":\"another-device\""))
        ui.click("Chat").waitFor("LOGIN MEMBER")
        assertEquals("", storage.getString("logged_in_member_id"))
    }

    @Test
    fun everyDashboardButtonOpensItsScreenAndBackReturns() {
        launchLoggedIn("RDM-001")
        // Each pair is a button's text and a text its screen must show. The bottom bar's Chat and
        // Profil are covered as well as the dashboard cards, and Chat shares its marker with the
        // chat card.
        for ((button, marker) in listOf(
            "📍 REAL POSISI KAPAL" to "Real Posisi Kapal",
            "💬 RUANG CHAT OPERASIONAL" to "Ruang Chat Operasional",
            "DRAFT SURVEY & TANK SOUNDING" to "Pilih Kategori Kapal",
            "PELAPORAN & CHECKLIST" to "Pelaporan & Checklist",
            "RIWAYAT LAPORAN" to "Riwayat Laporan",
            "MASTER DATA" to "Master Data & Tabel Referensi",
            "Chat" to "Ruang Chat Operasional",
            "Profil" to "ID Member"
        )) {
            ui.click(button)
            assertTrue("$button -> $marker", ui.has(marker))
            // Each back press must land on the dashboard, or the next button would be searched for
            // on the wrong screen.
            ui.click("←")
            assertTrue("back from $marker", ui.has("📍 REAL POSISI KAPAL"))
        }
        ui.click("🚪 LOGOUT")
        assertTrue(ui.has("LOGIN MEMBER"))
        // A restart then opens at Splash and Login again.
        ui.controller.pause().stop().destroy()
        restartProcess()
        // A fresh launch after destroying the activity can only reach the login screen if logout
        // cleared the saved session.
        UiDriver().launch().waitFor("LOGIN MEMBER")
    }

    @Test
    fun profileShowsTheMemberAndAPickedPhoto() {
        launchLoggedIn("RDM-001")
        ui.click("Profil")
        assertTrue(ui.has("REG-RDM-001") && ui.has("Senior Marine Surveyor"))
        val photo = Uri.parse("content://media/external/images/media/7")
        // The app's own PNG logo, read from the test classpath, gives the picked URI real image
        // bytes to decode.
        val png = javaClass.classLoader!!.getResourceAsStream("composeResources/com.melvitix.tracking/drawable/plp_logo.png")!!.readBytes()
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver)
            .registerInputStream(photo, ByteArrayInputStream(png))
        ui.click("Ganti Foto")
        // "Ganti Foto" must start an activity for a result with ACTION_GET_CONTENT. The test
        // answers that request itself with RESULT_OK and the registered photo URI.
        val pick = shadowOf(ui.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(ui.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        ui.waitFor("Profile Photo")
        // The picked URI is stored on the current member as its string form.
        assertEquals(photo.toString(), MemberRepository.currentMember!!.profilePhotoUrl)
        ui.click("Kembali")
        assertTrue(ui.has("📍 REAL POSISI KAPAL"))
        ui.click("Profil").click("Logout")
        assertTrue(ui.has("LOGIN MEMBER"))
        // After logout the stored id must be null or empty.
        assertFalse(storage.getString("logged_in_member_id").orEmpty().isNotEmpty())
    }
}
