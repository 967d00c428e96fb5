package com.melvitix.tracking

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.FirebaseDatabase
import com.melvitix.tracking.data.LocationForegroundService
import com.melvitix.tracking.data.MemberRepository
import com.melvitix.tracking.ui.syncVoyageArrival
import com.melvitix.tracking.ui.syncVoyageDeparture
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

class FleetTest : AppTest() {
    private fun post(endpoint: String, json: String) {
        val conn = URL(Backend.base + endpoint).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(json.toByteArray()) }
        assertEquals(200, conn.responseCode)
    }

    /**
     * A missing "chats" key reads as an empty array, so length checks hold before the first
     * message.
     */
    private fun chats() = Backend.data().optJSONArray("chats") ?: org.json.JSONArray()

    /**
     * Starts at the wall clock and only grows, so each simulated fix is later than the one before.
     */
    private var fixTime = System.currentTimeMillis()

    /** A GPS fix, 10 s after the previous one (the listeners ask for one every 5 or 10 s). */
    private fun fix(lat: Double, lon: Double) {
        fixTime += 10_000
        ui.advance(10)
        val lm = ApplicationProvider.getApplicationContext<Context>().getSystemService(LocationManager::class.java)
        // Speed 5 m/s is what the screen shows as "9.7 Knots" (5 × 1.944 ≈ 9.72), and bearing 90
        // as "90°".
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; time = fixTime; speed = 5f; bearing = 90f
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        ui.idle()
    }

    @Test
    fun crewChatShowsPolledAndSentMessages() {
        launchLoggedIn("RDM-001")
        // A message from RDM-999 is put on the server before the chat screen opens, so it can only
        // appear through a poll.
        post("sync.php?type=chat", """{"id":"m1","senderId":"RDM-999","senderName":"Admin Operasional RDM","senderRole":"Administrator","message":"Kapal siap?","timestamp":${System.currentTimeMillis()}}""")
        ui.click("Chat").waitFor("Kapal siap?")
        // A whitespace-only message is not sent: the server later holds just two chats, the
        // injected one and "Siap berangkat".
        ui.type("Tulis pesan", "   ").click("Kirim")
        ui.type("Tulis pesan", "Siap berangkat").click("Kirim")
        // The sent message shows at once, before any server round trip.
        assertTrue(ui.has("Siap berangkat"))
        ui.waitUntil("message on the server") { chats().length() == 2 }
        ui.advance(5)
        // Polled messages carry the sender label as "name (role)".
        ui.waitUntil("next poll") { ui.has("Kapal siap?") && ui.has("Siap berangkat") && ui.has("Admin Operasional RDM (Administrator)") }
        // RDM-001 gets no clear button. The next test shows it for RDM-999, the Administrator
        // sender above.
        assertTrue(!ui.has("Hapus Chat"))
    }

    @Test
    fun anAdministratorClearsTheChat() {
        launchLoggedIn("RDM-999")
        ui.click("Chat").type("Tulis pesan", "Briefing 08:00").click("Kirim")
        ui.waitUntil("message on the server") { chats().length() == 1 }
        ui.click("Hapus Chat")
        // Clearing empties the server's chat list, and the message leaves the screen as well.
        ui.waitUntil("chat cleared") { chats().length() == 0 }
        assertTrue(!ui.has("Briefing 08:00"))
    }

    @Test
    fun positionShowsFixesAndReportsTheVoyage() {
        launchLoggedIn("RDM-001")
        ui.click("📍 REAL POSISI KAPAL")
        fix(-1.0, 117.0)
        assertTrue(ui.has("Lat: -1.0 | Lon: 117.0"))
        assertTrue(ui.has("9.7 Knots") && ui.has("90°"))
        // Searches the view tree depth-first for the first WebView, which receives the map
        // updates.
        val web = ui.activity.window.decorView.let { root ->
            fun find(v: android.view.View): WebView? = v as? WebView ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(root)!!
        }
        // The map is driven by JavaScript calls carrying the fix coordinates and the vessel name.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("updatePosition(-1.0, 117.0, 'TB. PRIMA LAYAR 07'"))
        ui.type("POL", "Samarinda").type("POD", "Balikpapan").type("ETA", "17/12 10:00")
        ui.click("BERANGKAT")
        // Departure adds one voyage record; the two fixes that follow are the run measured for
        // arrival.
        ui.waitUntil("departure on the server") { Backend.data().optJSONArray("voyages")?.length() == 1 }
        fix(-1.0, 117.1)
        fix(-1.0, 117.2)
        ui.click("TIBA").waitFor("telah TIBA di Balikpapan")
        ui.waitUntil("arrival on the server") { Backend.data().optJSONArray("voyages")?.length() == 2 && chats().length() == 1 }
        val (departure, arrival) = Backend.data().getJSONArray("voyages").let { it.getJSONObject(0) to it.getJSONObject(1) }
        assertEquals("FULL AWAY (BERANGKAT)", departure.getString("status"))
        // Departure and arrival share one voyage id, so the server can pair them.
        assertEquals(arrival.getString("id"), departure.getString("id"))
        assertEquals("ARRIVED (TIBA)", arrival.getString("status"))
        // 0.1° of longitude at 1° S: 6.0 NM, run between the two fixes after departure.
        assertEquals(6.0, arrival.getDouble("distance"), 0.01)
        // Arrival also posts an announcement to the chat.
        assertTrue(chats().getJSONObject(0).getString("message").startsWith("📢 PELAPORAN TIBA: Kapal TB. PRIMA LAYAR 07 telah TIBA di Balikpapan."))
    }

    @Test
    fun voyageSyncTellsTheCallerWhetherTheServerRecordedIt() {
        val member = MemberRepository.members.first()
        fun s(v: String) = mutableStateOf(v)
        // The sync function reports true when the server stored the record.
        assertEquals(true, runBlocking { syncVoyageDeparture("VOY-1", member, 1L, s("TB"), s("Samarinda"), s("Balikpapan"), s("-")) })
        // The stand-in cannot read its store now, so it answers no request.
        Backend.reset("{")
        // With the server failing, both departure and arrival report false instead of throwing.
        assertEquals(false, runBlocking { syncVoyageDeparture("VOY-2", member, 2L, s("TB"), s("Samarinda"), s("Balikpapan"), s("-")) })
        assertEquals(false, runBlocking { syncVoyageArrival("VOY-2", member, 6.0, 3.0, 2, 0, 2L, 3L, s("TB"), s("Samarinda"), s("Balikpapan"), s("-"), s("")) })
    }

    @Test
    fun backgroundTrackingSendsEachFixToBothServers() {
        // The server starts with a single member entry, RDM-001.
        Backend.reset("""{"members":[${member("RDM-001", "budi", "x")}]}""")
        // The stored login id is what the service acts for; it is started directly, with no
        // activity.
        storage.saveString("logged_in_member_id", "RDM-001")
        Robolectric.buildService(LocationForegroundService::class.java).create().startCommand(0, 1)
        fix(-0.5, 117.15)
        ui.waitUntil("location on the server") { Backend.data().optJSONObject("locations")?.has("RDM-001") == true }
        val sent = Backend.data().getJSONObject("locations").getJSONObject("RDM-001")
        // Location values reach the server as strings, and speed is converted to knots as on
        // screen.
        assertEquals("-0.5", sent.getString("latitude"))
        assertEquals("9.7", sent.getString("speed"))
        // The same fix is also written under member_locations/RDM-001 in the realtime database.
        val node = FirebaseDatabase.getInstance("https://tracking-rtdb.example").values["member_locations/RDM-001"] as Map<*, *>
        assertEquals("117.15", node["longitude"])
        // The service also marks the member online on the server.
        ui.waitUntil("online status") { Backend.data().optJSONObject("loginStatus")?.optBoolean("RDM-001") == true }
        assertTrue(sent.getString("name").startsWith("Capt. Budi"))
    }
}
