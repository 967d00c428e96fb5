package com.melvitix.tracking

import com.melvitix.tracking.data.ChatRepository
import com.melvitix.tracking.data.MemberRepository
import com.melvitix.tracking.data.VesselRepository
import com.melvitix.tracking.model.ChatMessage
import com.melvitix.tracking.model.DraftInput
import com.melvitix.tracking.model.DraftSurveyResult
import com.melvitix.tracking.model.SurveyReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RepositoryTest : AppTest() {
    @Test
    fun reportsSurviveARestartInBothLayouts() {
        val report = SurveyReport("R1", "101", "BG. PRIMA PERKASA 3001", "A", "B", "16/12/2026", 42L, "Final",
            DraftSurveyResult(1.0, 2.0, 3.0, 2.0, 2.0, 900.0, 1.5, 0.5, -2.0, 899.5), DraftInput(1.0, 1.0, 2.0, 2.0, 3.0, 3.0),
            1.02, "Budi", "RDM-001", "Surveyor", fuelTotal = 12.5, fwTotal = 3.0)
        VesselRepository.saveSurveyReport(report)
        restartProcess()
        // List equality on the report shows every field round-trips through storage.
        assertEquals(listOf(report), VesselRepository.getSurveyReports())
        // The older layout (no surveyor, no totals) reads with placeholder surveyor values; a
        // damaged line is skipped on its own.
        storage.saveString("survey_reports", "O1;101;Old;A;B;1/1/2020;7;Initial;1.01|1,2,3,4,5,6,7,8,9,10|1,2,3,4,5,6\nbroken;line;x;y;z;w;1;Final;1.0|1,2\n")
        restartProcess()
        val old = VesselRepository.getSurveyReports().single()
        assertEquals(listOf("O1", "Capt. John Doe", "Initial"), listOf(old.id, old.surveyorName, old.type))
        assertEquals(1.01, old.density, 0.0)
        // The tenth value of the old results list, 10, is read as net displacement, and missing
        // totals read as 0.
        assertEquals(10.0, old.results.netDisplacement, 0.0)
        assertEquals(0.0, old.fuelTotal, 0.0)
    }

    @Test
    fun checklistsAreStampedUpdatedByIndexAndKeepEqualsSigns() {
        // Saves are stamped with this current member.
        MemberRepository.currentMember = MemberRepository.members.first { it.id == "RDM-001" }
        // The given surveyorName "Someone" is replaced by the current member's name.
        VesselRepository.saveChecklistReport(mapOf("type" to "Departure Checklist", "vessel" to "A", "remarks" to "x=1", "surveyorName" to "Someone"))
        // Index 5 is beyond the list, so B is appended; index 1 then replaces B with C, and
        // deleting index 9 changes nothing.
        VesselRepository.saveChecklistReport(mapOf("type" to "Engine Checklist", "vessel" to "B"), 5)
        VesselRepository.saveChecklistReport(mapOf("type" to "Engine Checklist", "vessel" to "C"), 1)
        VesselRepository.deleteChecklistReport(9)
        val saved = VesselRepository.getChecklistReports()
        assertEquals(listOf("A", "C"), saved.map { it["vessel"] })
        // An '=' inside a value survives storage.
        assertEquals("x=1", saved[0]["remarks"])
        assertEquals("Capt. Budi Santoso, M.Mar", saved[0]["surveyorName"])
        assertEquals("RDM-001", saved[1]["surveyorId"])
    }

    @Test
    fun storedMembersMergeWithTheDefaults() {
        // Stored members keep their credentials, an admin too; missing defaults are added, short
        // lines dropped, and ';' in a password survives.
        storage.saveString("registered_members", listOf(
            "RDM-999;Admin;renamed;TB;REG;BG;330;;changed;Administrator;PT;;dev",
            "RDM-001;Budi;budi;TB;REG;BG;300;;mine\\sown;Senior Marine Surveyor",
            "RDM-777;Short;line"
        ).joinToString("\n"))
        restartProcess()
        val members = MemberRepository.members.associateBy { it.id }
        // The short RDM-777 line is dropped, and missing defaults RDM-003 and RDM-888 are added.
        assertEquals(setOf("RDM-999", "RDM-001", "RDM-003", "RDM-888"), members.keys)
        assertEquals("renamed", members.getValue("RDM-999").username)
        assertEquals("changed", members.getValue("RDM-999").password)
        assertEquals("dev", members.getValue("RDM-999").lastDeviceId)
        // The escape "\s" in a stored password decodes to ';'.
        assertEquals("mine;own", members.getValue("RDM-001").password)
        // A field absent from the stored line is filled from the built-in default member.
        assertEquals("PT. Samudra Kencana Teknik", members.getValue("RDM-001").company)
        // Approval is kept too.
        MemberRepository.saveMember(members.getValue("RDM-001").copy(isApproved = true))
        restartProcess()
        assertTrue(MemberRepository.members.single { it.id == "RDM-001" }.isApproved)
    }

    @Test
    fun passwordResetForUnknownNamesAddsAccountsWithoutReplacingAny() {
        val before = MemberRepository.members.size
        repeat(150) { MemberRepository.resetPassword("awak$it", "x") }
        // Each of the 150 resets adds an account, so no generated id overwrites an existing
        // member.
        assertEquals(before + 150, MemberRepository.members.size)
    }

    @Test
    fun demoTrialRunsThreeDaysFromTheFirstLogin() {
        val hour = 3600_000L
        // Before any demo login, the full trial is reported.
        assertEquals(true to "Masa aktif 3 hari", MemberRepository.checkDemoStatus())
        var result: Triple<Boolean, String, Boolean>? = null
        MemberRepository.loginDemoAccount { ok, msg, expired -> result = Triple(ok, msg, expired) }
        assertEquals(true, result!!.first)
        val first = storage.getString("demo_first_login_timestamp")!!
        storage.saveString("demo_first_login_timestamp", (first.toLong() - 25 * hour).toString())
        // 72 h − 25 h, less the milliseconds already elapsed, is just under 47 h, which truncates
        // to 1 day 22 hours.
        assertEquals(true to "Sisa demo: 1 Hari 22 Jam", MemberRepository.checkDemoStatus())
        // A later demo login keeps the first time.
        MemberRepository.loginDemoAccount { _, _, _ -> }
        assertEquals((first.toLong() - 25 * hour).toString(), storage.getString("demo_first_login_timestamp"))
        storage.saveString("demo_first_login_timestamp", (System.currentTimeMillis() - 72 * hour).toString())
        MemberRepository.loginDemoAccount { ok, msg, expired -> result = Triple(ok, msg, expired) }
        // A first login exactly 72 h ago counts as expired, and the third flag reports it.
        assertEquals(Triple(false, "Masa aktif Akun Demo 3 Hari Anda telah berakhir.", true), result)
    }

    @Test
    fun chatMergesRemoteAndRecentLocalMessages() {
        val now = System.currentTimeMillis()
        // Stored chat line: id|senderId|name|role|timestamp|message.
        fun line(m: ChatMessage) = "${m.id}|${m.senderId}|${m.senderName}|${m.senderRole}|${m.timestamp}|${m.message}"
        storage.saveString("chat_messages", listOf(
            line(ChatMessage("old", "A", "Ali", "Crew", "lama", now - 60_000)),
            line(ChatMessage("new", "A", "Ali", "Crew", "baru", now - 5_000)),
            line(ChatMessage("same", "A", "Ali", "Crew", "versi lokal", now - 4_000)),
            "rusak|baris"
        ).joinToString("\n"))
        Backend.reset("""{"chats":[{"id":"same","senderId":"B","senderName":"Bob","senderRole":"Crew","message":"versi server","timestamp":${now - 4000}},
            {"id":"r1","senderId":"B","senderName":"Bob","senderRole":"Crew","message":"dari server","timestamp":${now - 90_000}}]}""")
        var seen: List<ChatMessage> = emptyList()
        ChatRepository.setObserver { seen = it }
        // The observer gets the local messages at once, ordered by time, and the malformed line is
        // skipped.
        assertEquals(listOf("old", "new", "same"), seen.map { it.id })
        ui.waitUntil("the first poll") { seen.any { it.id == "r1" } }
        ChatRepository.removeObserver()
        // After the poll, the 60 s old local message is gone and the 5 s one stays. The list is
        // ordered by timestamp, so the server's 90 s old r1 comes first.
        assertEquals(listOf("r1", "new", "same"), seen.map { it.id })
        // When ids match, the server's text replaces the local one.
        assertEquals("versi server", seen.last().message)
    }

    @Test
    fun chatKeepsAnOldMessageThatNeverReachedTheServer() {
        // A data file the stand-in cannot read makes the sync fail.
        Backend.reset("broken")
        // The send fails against the unreadable data file, so the message stays only in local
        // storage.
        ChatRepository.sendMessage("belum terkirim")
        Backend.reset("""{"chats":[{"id":"r1","senderId":"B","senderName":"Bob","senderRole":"Crew","message":"dari server","timestamp":1}]}""")
        val sent = ChatRepository.getMessages().last()
        // Shifting the stored time back 60 s matches the "old" message of the previous test, which
        // was dropped; this one stays because it never reached the server.
        storage.saveString("chat_messages", storage.getString("chat_messages")!!.replace("|${sent.timestamp}|", "|${sent.timestamp - 60_000}|"))
        restartProcess()
        var seen: List<ChatMessage> = emptyList()
        ChatRepository.setObserver { seen = it }
        ui.waitUntil("the first poll") { seen.any { it.id == "r1" } }
        ChatRepository.removeObserver()
        assertTrue(seen.any { it.id == sent.id })
    }

    @Test
    fun chatStorageKeepsPipesAndLineBreaks() {
        ChatRepository.sendMessage("  ")
        ChatRepository.sendMessage("muat | bongkar\nselesai")
        restartProcess()
        // The sent message is picked out by its sender id.
        val sent = ChatRepository.getMessages().single { it.senderId == "UNKNOWN" }
        assertEquals("muat | bongkar\nselesai", sent.message)
        assertEquals(2, ChatRepository.getMessages().size)
        assertFalse(ChatRepository.getMessages().any { it.message.isBlank() })
        // Two messages make two stored lines, so the line break inside one message is escaped in
        // storage, and the pipe survives too.
        assertTrue(storage.getString("chat_messages")!!.lines().size == 2)
    }
}
