package com.melvitix.tracking

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.melvitix.tracking.data.AppContextHolder
import com.melvitix.tracking.data.ChatRepository
import com.melvitix.tracking.data.KeyValueStorage
import com.melvitix.tracking.data.MemberRepository
import com.melvitix.tracking.data.VesselRepository
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A tall screen, so that lazy lists compose all the rows a test reads. Each test starts as a fresh
 * install would: empty backend stand-in, empty app storage (Robolectric
 * gives each test its own files dir), and the repositories' in-memory caches dropped, as a new
 * process would have them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
abstract class AppTest {
    val ui = UiDriver()
    val storage get() = KeyValueStorage()

    @Before
    fun freshInstall() {
        Backend.start()
        Backend.reset()
        restartProcess()
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder.context = app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Ends the app and lets the requests in flight end, and runs what they resume on the main looper
     * (a voyage sync waits for its answer, the splash a real-time delay), before Robolectric resets
     * the looper for the next test: a resume dropped by that reset stalls Compose from then on.
     */
    @After
    fun endRequestsInFlight() {
        ui.closeAll()
        Backend.awaitRequests()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Drops what a process keeps in memory, so the repositories read storage again. */
    fun restartProcess() {
        for ((obj, fields) in listOf(
            MemberRepository to listOf("_members", "_currentMember"),
            VesselRepository to listOf("surveyReports", "hydrostaticTables", "soundingTables"),
            ChatRepository to listOf("messages")
        )) for (name in fields) {
            val f = obj.javaClass.getDeclaredField(name).apply { isAccessible = true }
            val value = f.get(obj)
            if (value is MutableMap<*, *>) value.clear() else f.set(obj, null)
        }
    }

    /** A member as the backend holds it, in the data file's JSON form. */
    fun member(id: String, username: String, password: String, approved: Int = 1, role: String = "Nahkoda") =
        """{"id":"$id","name":"Member $username","username":"$username","tugboatName":"TB. PRIMA LAYAR 01","tugboatRegisterNo":"REG-$id",""" +
            """"bargeName":"BG. PRIMA PERKASA 3001","bargeSizeNumeric":"300","profilePhotoUrl":"","password":"$password",""" +
            """"role":"$role","company":"PT","phone":"","lastDeviceId":"","isApproved":$approved}"""

    /** Starts the app with [memberId] logged in (as stored by an earlier login) and known to the backend. */
    fun launchLoggedIn(memberId: String = "RDM-001"): UiDriver {
        val m = MemberRepository.members.first { it.id == memberId }
        Backend.reset("""{"members":[${member(m.id, m.username, m.password, role = m.role)}]}""")
        storage.saveString("logged_in_member_id", memberId)
        return ui.launch()
    }

    /** Starts the app at Login, once the splash is over and the members reached the backend. */
    fun launchAtLogin(): UiDriver {
        ui.launch().waitFor("LOGIN MEMBER")
        ui.waitUntil("members synced") { (Backend.data().optJSONArray("members")?.length() ?: 0) >= 4 }
        return ui
    }
}
