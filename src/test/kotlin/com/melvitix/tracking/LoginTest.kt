package com.melvitix.tracking

import com.melvitix.tracking.data.MemberRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class LoginTest : AppTest() {
    private fun login(user: String, password: String) =
        ui.type("Username / ID Member", user).type("Password", password).click("MASUK")

    @Test
    fun approvedMemberLogsInWithTheStoredPassword() {
        launchAtLogin()
        login("budi", "<DEFAULT_MEMBER_PASSWORD>").waitFor("📍 REAL POSISI KAPAL")
        // The member id stored here is what lets later launches skip the login screen.
        assertEquals("RDM-001", storage.getString("logged_in_member_id"))
        assertTrue(ui.has("Capt. Budi Santoso, M.Mar"))
    }

    @Test
    fun eachRefusalShowsItsMessage() {
        launchAtLogin()
        ui.click("MASUK")
        assertTrue(ui.has("Username dan Password wajib diisi!"))
        // A wrong password and an unknown user each get their own message.
        login("budi", "salah").waitFor("Password salah")
        login("nobody", "x").waitFor("Akun tidak terdaftar")
        // Unapproved on the server: refused; an unapproved Administrator is let in.
        val data = Backend.data()
        // The whole data file is read, extended and written back, so the default members stay.
        data.getJSONArray("members").put(org.json.JSONObject(member("RDM-500", "andi", "rahasia", approved = 0)))
        data.getJSONArray("members").put(org.json.JSONObject(member("RDM-501", "kepala", "rahasia", approved = 0, role = "Administrator")))
        Backend.reset(data.toString())
        login("andi", "rahasia").waitFor("menunggu persetujuan")
        // Deleted by the admin: gone from the server, so the local copy goes too.
        val kept = Backend.data().apply {
            val members = getJSONArray("members")
            (members.length() - 1 downTo 0).filter { members.getJSONObject(it).getString("username") == "bsantoso" }.forEach { members.remove(it) }
        }
        Backend.reset(kept.toString())
        login("bsantoso", "<DEFAULT_MEMBER_PASSWORD>").waitFor("telah dihapus oleh Admin")
        // A member missing on the server is also dropped from the local list.
        assertTrue(MemberRepository.members.none { it.username == "bsantoso" })
        // Approval is not required for an Administrator.
        login("kepala", "rahasia").waitFor("📍 REAL POSISI KAPAL")
    }

    @Test
    fun aServerThatDoesNotAnswerEndsInTheSlowServerMessage() {
        launchAtLogin()
        // A FIFO as the stand-in's data file: it blocks on reading it, so no answer comes.
        Backend.dataFile.delete()
        // mkfifo turns the data file's path into a named pipe.
        ProcessBuilder("mkfifo", Backend.dataFile.path).start().waitFor()
        try {
            login("budi", "x")
            // Allows up to 15 s for the app's 10 s timeout message.
            ui.waitUntil("the 10 s timeout", 15000) { ui.has("Koneksi server lambat") }
        } finally {
            File(Backend.dataFile.path).writeText("{}")
            Thread.sleep(200)
            Backend.dataFile.delete()
            Backend.reset()
        }
    }

    @Test
    fun demoLoginRunsThreeDaysThenShowsTheContactDialog() {
        launchAtLogin()
        ui.click("COBA AKUN DEMO").waitFor("User Demo Operasional")
        ui.click("🚪 LOGOUT").waitFor("LOGIN MEMBER")
        // The first demo login is set 3 days plus 1 s ago, just past the trial.
        storage.saveString("demo_first_login_timestamp", (System.currentTimeMillis() - 3L * 24 * 3600 * 1000 - 1000).toString())
        ui.click("COBA AKUN DEMO").waitFor("Masa Demo Telah Berakhir")
        assertTrue(ui.has("LOGIN MEMBER"))
        ui.click("Hubungi Admin (WA)")
        val opened = shadowOf(ui.activity).nextStartedActivity
        // The contact button opens a wa.me link and closes the dialog.
        assertTrue(opened.dataString!!.startsWith("https://wa.me/"))
        assertFalse(ui.has("Masa Demo Telah Berakhir"))
    }

    @Test
    fun passwordResetLetsTheMemberLogInWithTheNewPassword() {
        launchAtLogin()
        ui.click("Lupa Password?")
        ui.click("Reset Password", nth = 1)
        // Empty fields are refused without touching any account.
        assertTrue(ui.has("Semua kolom wajib diisi!"))
        ui.type("Username / ID Member", "budi", nth = 1).type("Password Baru", "baru123").click("Reset Password", nth = 1)
        assertTrue(ui.has("Password berhasil direset!"))
        ui.waitUntil("new password on the server") {
            val members = Backend.data().getJSONArray("members")
            (0 until members.length()).any { members.getJSONObject(it).getString("password") == "baru123" }
        }
        // An unknown name gets a new local account, unapproved on the server.
        ui.type("Username / ID Member", "Joko", nth = 1).click("Reset Password", nth = 1)
        // The username is stored in lower case.
        assertTrue(MemberRepository.members.any { it.username == "joko" && it.password == "baru123" })
        ui.waitUntil("new account on the server") {
            val members = Backend.data().getJSONArray("members")
            (0 until members.length()).map { members.getJSONObject(it) }.any { it.getString("username") == "joko" && it.getInt("isApproved") == 0 }
        }
        ui.click("Reset Password", nth = 0)
        assertFalse(ui.has("Password Baru"))
        // Login succeeds with the password set by the reset.
        login("budi", "baru123").waitFor("📍 REAL POSISI KAPAL")
    }

    @Test
    fun registrationSavesSyncsAndOpensTheDashboard() {
        launchAtLogin()
        ui.click("Daftar Baru").click("DAFTAR")
        assertTrue(ui.has("wajib diisi"))
        ui.type("Nama Lengkap", "Rudi Hartono").type("Username", "BUDI").type("Password", "kapal1")
        ui.click("DAFTAR")
        // "BUDI" clashes with the existing "budi", so the username check ignores case.
        assertTrue(ui.has("Username sudah digunakan"))
        ui.type("Username", "rudi").type("Nama Tugboat", "TB. PRIMA LAYAR 02").type("Ukuran Barge", "330")
        ui.click("DAFTAR").waitFor("📍 REAL POSISI KAPAL")
        assertTrue(ui.has("Rudi Hartono"))
        val me = MemberRepository.members.single { it.username == "rudi" }
        assertTrue(me.id.matches(Regex("RDM-\\d{3}")))
        // A new registration starts unapproved, yet still opens the dashboard.
        assertFalse(me.isApproved)
        ui.waitUntil("member on the server") {
            val members = Backend.data().getJSONArray("members")
            (0 until members.length()).map { members.getJSONObject(it) }.any { it.getString("username") == "rudi" && it.getInt("isApproved") == 0 }
        }
    }
}
