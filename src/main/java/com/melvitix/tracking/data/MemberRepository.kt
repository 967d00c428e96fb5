/*
 * Keeps the member list and the logged-in member in a key-value store, starts from built-in
 * accounts, and pushes changes out through FirestoreSync. The members getter builds the list once
 * by merging stored members with the defaults. Each write method copies that list, edits the copy,
 * swaps it into _members and saves it as semicolon-separated lines. Login fetches the remote
 * record, saves it locally and sets currentMember, whose setter stores the id so that init and the
 * getter can restore the session. Demo login is allowed only within three days of the first demo
 * login's stored timestamp.
 */
package com.melvitix.tracking.data

import com.melvitix.tracking.model.Member
import com.melvitix.tracking.util.currentTimeMillis
import com.melvitix.tracking.util.getDeviceId

object MemberRepository {
    /**
     * Holds the member list under "registered_members", the logged-in id under
     * "logged_in_member_id" and the demo start time. It is declared first so the init block below
     * can read it.
     */
    private val storage = KeyValueStorage()

    /**
     * Null until the members getter first runs. After that, each write method replaces it with a
     * new list instead of editing it in place.
     */
    private var _members: MutableList<Member>? = null
    val members: List<Member>
        get() {
            // Built only on the first read. Later reads return the cached list even if storage
            // changes.
            if (_members == null) {
                val defaultMembers = listOf(
                    Member(
                        id = "RDM-001",
                        name = "Capt. Budi Santoso, M.Mar",
                        username = "budi",
                        tugboatName = "TB. PRIMA LAYAR 07",
                        tugboatRegisterNo = "REG-RDM-001",
                        bargeName = "BG. PRIMA PERKASA 3001",
                        bargeSizeNumeric = "300",
                        profilePhotoUrl = "",
                        password = "<DEFAULT_MEMBER_PASSWORD>",
                        role = "Senior Marine Surveyor",
                        company = "PT. Samudra Kencana Teknik",
                        isApproved = true
                    ),
                    Member(
                        id = "RDM-003",
                        name = "Capt. Budi Santoso, M.Mar",
                        username = "bsantoso",
                        tugboatName = "TB. PRIMA LAYAR 07",
                        tugboatRegisterNo = "REG-RDM-003",
                        bargeName = "BG. PRIMA PERKASA 3001",
                        bargeSizeNumeric = "300",
                        profilePhotoUrl = "",
                        password = "<DEFAULT_MEMBER_PASSWORD>",
                        role = "Senior Marine Surveyor",
                        company = "PT. Samudra Kencana Teknik",
                        isApproved = true
                    ),
                    Member(
                        id = "RDM-999",
                        name = "Admin Operasional RDM",
                        username = "bsantoso70",
                        tugboatName = "TB. PRIMA LAYAR 01",
                        tugboatRegisterNo = "REG-RDM-999",
                        bargeName = "BG. PRIMA PERKASA 3301",
                        bargeSizeNumeric = "330",
                        profilePhotoUrl = "",
                        password = "<DEFAULT_ADMIN_PASSWORD>",
                        role = "Administrator",
                        company = "PT. Samudra Kencana Teknik",
                        isApproved = true
                    ),
                    Member(
                        id = "RDM-888",
                        name = "Admin Tracking RDM",
                        username = "Admintracking",
                        tugboatName = "TB. PRIMA LAYAR 01",
                        tugboatRegisterNo = "REG-RDM-888",
                        bargeName = "BG. PRIMA PERKASA 3301",
                        bargeSizeNumeric = "330",
                        profilePhotoUrl = "",
                        password = "<DEFAULT_ADMIN_PASSWORD>",
                        role = "Administrator",
                        company = "PT. Samudra Kencana Teknik",
                        isApproved = true
                    )
                )
                val serialized = storage.getString("registered_members")
                if (!serialized.isNullOrBlank()) {
                    val savedMembers = deserializeMembers(serialized).toMutableList()
                    // Merge missing default members; stored ones, admins included, keep their credentials
                    defaultMembers.forEach { defMem ->
                        val exists = savedMembers.indexOfFirst { it.id == defMem.id || it.username.equals(defMem.username, ignoreCase = true) }
                        // A default is added only when no stored member shares its id or, ignoring
                        // case, its username. For example, a stored "BUDI" keeps the default
                        // "budi" out, and stored entries keep their own passwords and roles.
                        if (exists == -1) {
                            savedMembers.add(defMem)
                        }
                    }
                    _members = savedMembers
                } else {
                    // With no stored data the defaults alone are used, and nothing is written to
                    // storage until a write method runs.
                    _members = defaultMembers.toMutableList()
                }
            }
            // Not null here because both branches above assign it.
            return _members!!
        }

    // Persistent state: Logged in member
    private var _currentMember: Member? = null
    /**
     * The session member. Reads restore it lazily from the stored id; writes update both the cache
     * and storage.
     */
    var currentMember: Member?
        get() {
            // Storage is consulted only when nothing is cached, for example after logout. An id
            // that matches no member leaves the result null.
            if (_currentMember == null) {
                val savedMemberId = storage.getString("logged_in_member_id")
                _currentMember = members.find { it.id == savedMemberId }
            }
            return _currentMember
        }
        set(value) {
            _currentMember = value
            // Clearing stores a blank id instead of removing the key.
            if (value != null) {
                storage.saveString("logged_in_member_id", value.id)
            } else {
                storage.saveString("logged_in_member_id", "")
            }
        }

    /**
     * Runs after storage and both backing fields are initialised. Reading members here loads and
     * caches the list, then the saved session is restored from it.
     */
    init {
        val loggedInId = storage.getString("logged_in_member_id")
        _currentMember = members.find { it.id == loggedInId }
    }

    /**
     * Reports offline status for the cached member before clearing it, then writes the blank id
     * directly without going through the setter.
     */
    fun logout() {
        _currentMember?.let {
            FirestoreSync.updateLoginStatus(it.id, false)
        }
        _currentMember = null
        storage.saveString("logged_in_member_id", "")
    }

    /**
     * Upserts: the first entry that shares the id or, ignoring case, the username is replaced;
     * otherwise the member is appended. For example, saving id RDM-500 with username "BUDI"
     * overwrites the "budi" entry.
     */
    fun saveMember(member: Member) {
        val listToUse = members.toMutableList()
        val existingIndex = listToUse.indexOfFirst { it.id == member.id || it.username.equals(member.username, ignoreCase = true) }
        if (existingIndex >= 0) {
            listToUse[existingIndex] = member
        } else {
            listToUse.add(member)
        }
        _members = listToUse
        persistMembers(listToUse)
        // Keeps the cached session in step when the logged-in member is edited.
        if (_currentMember?.id == member.id) {
            _currentMember = member
        }
        // ── Sync member to cloud real-time ──────────────────────────────
        try {
            FirestoreSync.syncMember(
                id = member.id,
                name = member.name,
                username = member.username,
                tugboatName = member.tugboatName,
                tugboatRegisterNo = member.tugboatRegisterNo,
                bargeName = member.bargeName,
                bargeSizeNumeric = member.bargeSizeNumeric,
                profilePhotoUrl = member.profilePhotoUrl,
                password = member.password,
                role = member.role,
                company = member.company,
                phone = member.phone,
                deviceId = member.lastDeviceId
            )
        } catch (_: Exception) { /* sync failures are ignored */ }
    }

    /**
     * Sends every member one at a time, including the approval flag. The first exception ends the
     * loop, so later members are not sent.
     */
    fun syncAllMembersToFirebase() {
        try {
            members.forEach { member ->
                FirestoreSync.syncMember(
                    id = member.id,
                    name = member.name,
                    username = member.username,
                    tugboatName = member.tugboatName,
                    tugboatRegisterNo = member.tugboatRegisterNo,
                    bargeName = member.bargeName,
                    bargeSizeNumeric = member.bargeSizeNumeric,
                    profilePhotoUrl = member.profilePhotoUrl,
                    password = member.password,
                    role = member.role,
                    company = member.company,
                    phone = member.phone,
                    deviceId = member.lastDeviceId,
                    isApproved = member.isApproved
                )
            }
        } catch (_: Exception) {}
    }

    /**
     * Returns true in both branches. A case-insensitive match on username or id gets the new
     * password; otherwise a new account is created with that password.
     */
    fun resetPassword(usernameOrId: String, newPassword: String): Boolean {
        val listToUse = members.toMutableList()
        val index = listToUse.indexOfFirst { it.username.equals(usernameOrId, ignoreCase = true) || it.id.equals(usernameOrId, ignoreCase = true) }
        
        return if (index >= 0) {
            // copy keeps every other field, so only the password changes locally and in the synced
            // record.
            val updated = listToUse[index].copy(password = newPassword)
            listToUse[index] = updated
            _members = listToUse
            persistMembers(listToUse)
            if (_currentMember?.id == updated.id) {
                _currentMember = updated
            }
            // ── Sync password change to cloud real-time ─────────────────────────────
            try {
                FirestoreSync.syncMember(
                    id = updated.id,
                    name = updated.name,
                    username = updated.username,
                    tugboatName = updated.tugboatName,
                    tugboatRegisterNo = updated.tugboatRegisterNo,
                    bargeName = updated.bargeName,
                    bargeSizeNumeric = updated.bargeSizeNumeric,
                    profilePhotoUrl = updated.profilePhotoUrl,
                    password = updated.password,
                    role = updated.role,
                    company = updated.company,
                    phone = updated.phone,
                    deviceId = updated.lastDeviceId
                )
            } catch (_: Exception) {}
            true
        } else {
            // Create a new account when no local member matches
            val freshDeviceId = getDeviceId()
            // The id is drawn at random from RDM-100 to RDM-999 until it is not used in the list.
            // The name gets an upper-case first letter and the username is lowercased, so "andi"
            // gives name "Andi" and username "andi".
            val newMember = Member(
                id = generateSequence { "RDM-" + (100..999).random() }.first { id -> listToUse.none { it.id == id } },
                name = usernameOrId.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }, 
                username = usernameOrId.lowercase(), 
                tugboatName = "TB. PRIMA LAYAR 07", 
                tugboatRegisterNo = "REG-RDM-001",
                bargeName = "BG. PRIMA PERKASA 3001", 
                bargeSizeNumeric = "300", 
                profilePhotoUrl = "",
                password = newPassword,
                role = "Nahkoda",
                company = "PT. Samudra Kencana Teknik",
                lastDeviceId = freshDeviceId
            )
            // saveMember persists, caches and syncs the new account, but does not make it the
            // current member.
            saveMember(newMember)
            true
        }
    }

    /**
     * Removes every entry whose id equals the argument or whose username matches it ignoring case.
     * Only local storage changes; nothing is sent to FirestoreSync here.
     */
    fun deleteLocalMember(id: String) {
        val listToUse = members.toMutableList()
        listToUse.removeAll { it.id == id || it.username.equals(id, ignoreCase = true) }
        _members = listToUse
        persistMembers(listToUse)
        if (_currentMember?.id == id) {
            _currentMember = null
        }
    }

    /**
     * Reports through onResult with a success flag and a user-facing message. Blank input fails
     * before any remote call.
     */
    fun login(usernameOrId: String, passwordInput: String, onResult: (Boolean, String) -> Unit) {
        val usernameTrimmed = usernameOrId.trim()
        val passwordTrimmed = passwordInput.trim()

        if (usernameTrimmed.isBlank() || passwordTrimmed.isBlank()) {
            onResult(false, "Username dan Password wajib diisi!")
            return
        }

        // Query CLOUD DATABASE (FIRESTORE) secara real-time
        FirestoreSync.findMemberRemote(usernameTrimmed, passwordTrimmed) { remoteMember ->
            if (remoteMember != null) {
                // The remote password is trimmed and compared again, so a returned record whose
                // password differs is rejected.
                val dbPass = remoteMember.password.trim()
                // Validating password
                val isPasswordCorrect = (dbPass == passwordTrimmed)

                if (isPasswordCorrect) {
                    // The Administrator role, in any letter case, passes even when the account is
                    // not approved.
                    val isAdmin = remoteMember.role.equals("Administrator", ignoreCase = true)
                    if (!remoteMember.isApproved && !isAdmin) {
                        onResult(false, "Akun Anda sedang menunggu persetujuan (Approval) dari Admin. Silakan hubungi Admin untuk mengaktifkan akun Anda.")
                        return@findMemberRemote
                    }

                    // Record this device as the member's last device
                    val freshDeviceId = getDeviceId()
                    val updatedMember = remoteMember.copy(lastDeviceId = freshDeviceId)
                    // Saving the remote copy refreshes or adds the local entry. The currentMember
                    // setter then stores the id, so the session can be restored on the next start.
                    saveMember(updatedMember)
                    currentMember = updatedMember

                    // Auto-update login presence status globally
                    FirestoreSync.updateLoginStatus(remoteMember.id, true)

                    onResult(true, "Login Berhasil")
                } else {
                    onResult(false, "Password salah. Silakan periksa kembali Password Anda.")
                }
            } else {
                // Cloud lookup returned no results (could mean deleted by Admin)
                val localMember = members.find { 
                    it.username.equals(usernameTrimmed, ignoreCase = true) || it.id.equals(usernameTrimmed, ignoreCase = true) 
                }
                if (localMember != null) {
                    // Sync local deletion to match cloud status automatically
                    deleteLocalMember(localMember.id)
                    onResult(false, "Akun Anda telah dihapus oleh Admin. Silakan lakukan Pendaftaran Baru (Daftar Baru).")
                } else {
                    onResult(false, "Akun tidak terdaftar atau telah dihapus oleh Admin. Silakan lakukan Pendaftaran Baru (Daftar Baru).")
                }
            }
        }
    }

    /**
     * Returns whether the demo may still be used, together with a message. No stored start time
     * means the three-day window has not begun yet.
     */
    fun checkDemoStatus(): Pair<Boolean, String> {
        val demoTimestamp = storage.getString("demo_first_login_timestamp")
        val currentTime = currentTimeMillis()
        // Works out to 259,200,000 ms.
        val threeDaysMillis = 3L * 24 * 60 * 60 * 1000L
        
        if (demoTimestamp.isNullOrBlank()) {
            return Pair(true, "Masa aktif 3 hari")
        }
        
        // An unparsable timestamp counts as starting now, so elapsed time is zero and a full three
        // days remain.
        val startTime = demoTimestamp.toLongOrNull() ?: currentTime
        val elapsed = currentTime - startTime
        
        if (elapsed >= threeDaysMillis) {
            return Pair(false, "Masa aktif Akun Demo 3 Hari Anda telah berakhir.")
        } else {
            val remainingMillis = threeDaysMillis - elapsed
            // Integer division truncates. With 30 h elapsed, 42 h remain and the message shows "1
            // Hari 18 Jam"; 42.9 h remaining would also show as 42 h.
            val remainingHours = remainingMillis / (60 * 60 * 1000L)
            val remainingDays = remainingHours / 24
            val remainingHoursMod24 = remainingHours % 24
            return Pair(true, "Sisa demo: ${remainingDays} Hari ${remainingHoursMod24} Jam")
        }
    }

    /**
     * onResult receives success, a message, and a flag that is true only when the demo window has
     * expired.
     */
    fun loginDemoAccount(onResult: (Boolean, String, Boolean) -> Unit) {
        val status = checkDemoStatus()
        if (!status.first) {
            onResult(false, status.second, true)
            return
        }
        
        val currentTime = currentTimeMillis()
        // The start time is written only on the first demo login, so later logins keep counting
        // from that moment.
        val demoTimestamp = storage.getString("demo_first_login_timestamp")
        if (demoTimestamp.isNullOrBlank()) {
            storage.saveString("demo_first_login_timestamp", currentTime.toString())
        }
        
        val demoUser = Member(
            id = "RDM-DEMO",
            name = "User Demo Operasional",
            username = "demo",
            tugboatName = "TB. PRIMA LAYAR 07",
            tugboatRegisterNo = "REG-RDM-DEMO",
            bargeName = "BG. PRIMA PERKASA 3001",
            bargeSizeNumeric = "300",
            profilePhotoUrl = "",
            password = "demo",
            role = "User Demo (3 Hari)",
            company = "PT. Samudra Kencana Teknik",
            isApproved = true
        )

        // The demo account goes through saveMember, so it is persisted, synced and kept in the
        // member list like any other account.
        saveMember(demoUser)
        currentMember = demoUser

        // Update active status
        FirestoreSync.updateLoginStatus(demoUser.id, true)
        onResult(true, "Login Demo Berhasil (${status.second})", false)
    }

    /**
     * Writes one line per member with 14 semicolon-separated fields, in the order
     * deserializeMembers reads them; approval is stored as 1 or 0.
     */
    private fun persistMembers(list: List<Member>) {
        val serialized = list.joinToString("\n") { m ->
            // Escape semicolons in the password as "\s" and drop newlines so each member stays on one line
            val escapedPass = m.password.replace(";", "\\s").replace("\n", "")
            "${m.id};${m.name};${m.username};${m.tugboatName};${m.tugboatRegisterNo};${m.bargeName};${m.bargeSizeNumeric};${m.profilePhotoUrl};$escapedPass;${m.role};${m.company};${m.phone};${m.lastDeviceId};${if (m.isApproved) 1 else 0}"
        }
        storage.saveString("registered_members", serialized)
    }

    /**
     * Skips blank lines and lines with fewer than 10 fields. Fields 11 to 14 are optional: a
     * 10-field line gets the default company, an empty phone and device id, and isApproved false.
     * Only a 14th field of exactly "1" marks the member approved.
     */
    private fun deserializeMembers(data: String): List<Member> {
        return data.lines().mapNotNull { line ->
            if (line.isBlank()) return@mapNotNull null
            val parts = line.split(";")
            if (parts.size >= 10) {
                Member(
                    id = parts[0],
                    name = parts[1],
                    username = parts[2],
                    tugboatName = parts[3],
                    tugboatRegisterNo = parts[4],
                    bargeName = parts[5],
                    bargeSizeNumeric = parts[6],
                    profilePhotoUrl = parts[7],
                    password = parts[8].replace("\\s", ";"),
                    role = parts[9],
                    company = if (parts.size > 10) parts[10] else "PT. Samudra Kencana Teknik",
                    phone = if (parts.size > 11) parts[11] else "",
                    lastDeviceId = if (parts.size > 12) parts[12] else "",
                    isApproved = parts.size > 13 && parts[13] == "1"
                )
            } else {
                null
            }
        }
    }
}
