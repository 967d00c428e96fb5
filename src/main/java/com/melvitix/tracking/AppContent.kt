/*
 * Draws the whole app from one composable, root, which keeps the current screen and the selections
 * handed between screens in remembered state, and picks the screen with a when over that state.
 * Screens report back only through callbacks that set currentScreen and the shared selections: the
 * vessel, the tank, the report being edited, and the checklist with its index. The order of those
 * assignments therefore decides what the next screen receives. Background work runs in two
 * effects: a one-time member sync and update check that can raise an update dialog, and a
 * per-screen online-status and session check that can force a logout.
 */
package com.melvitix.tracking

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.FirestoreSync
import com.melvitix.tracking.data.KeyValueStorage
import com.melvitix.tracking.data.MemberRepository
import com.melvitix.tracking.model.SurveyReport
import com.melvitix.tracking.model.Tank
import com.melvitix.tracking.model.Vessel
import com.melvitix.tracking.model.VesselType
import com.melvitix.tracking.ui.BulkImportScreen
import com.melvitix.tracking.ui.ArrivalChecklistScreen
import com.melvitix.tracking.ui.DepartureChecklistScreen
import com.melvitix.tracking.ui.EngineChecklistScreen
import com.melvitix.tracking.ui.DraftSurveyScreen
import com.melvitix.tracking.ui.LoginScreen
import com.melvitix.tracking.ui.MasterDataScreen
import com.melvitix.tracking.ui.MasterSoundingScreen
import com.melvitix.tracking.ui.MemberChatScreen
import com.melvitix.tracking.ui.PositionScreen
import com.melvitix.tracking.ui.ProfileScreen
import com.melvitix.tracking.ui.RegisterScreen
import com.melvitix.tracking.ui.ReportingMenuScreen
import com.melvitix.tracking.ui.SplashScreen
import com.melvitix.tracking.ui.SurveyHistoryScreen
import com.melvitix.tracking.ui.TableEntryScreen
import com.melvitix.tracking.ui.TankManagementScreen
import com.melvitix.tracking.ui.TankTableEntryScreen
import com.melvitix.tracking.ui.theme.GreenPrimary
import com.melvitix.tracking.util.getDeviceId

/**
 * Holds the fixed composable labels and the root composable. The labels are built once as
 * properties and passed as slot content. Their receiver types match the slots: plain () -> Unit
 * for the app bar title and the IconButton, and RowScope.() -> Unit for Button and TextButton
 * content.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object AppContent {

    /**
     * Title slot of the CenterAlignedTopAppBar in root. White bold text on the blue bar.
     */
    internal val topBarTitle: @Composable () -> Unit = {
        Text(
            text = "",
            color = Color.White,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Content of the back IconButton. A text arrow is used instead of an icon resource, so it
     * follows whatever font the Text uses.
     */
    internal val backArrow: @Composable () -> Unit = {
        Text(
            text = "←",
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Dashboard-only top bar action that opens MemberChat.
     */
    internal val chatActionLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Chat",
            color = Color.White,
            fontWeight = FontWeight.Medium
        )
    }

    /**
     * Dashboard-only top bar action that opens Profile.
     */
    internal val profileActionLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Profil",
            color = Color.White,
            fontWeight = FontWeight.Medium
        )
    }

    /**
     * Content of the confirm button in the update dialog. A smaller font (11sp) keeps the long
     * uppercase text inside the button.
     */
    internal val updateDownloadLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "📥 DOWNLOAD & PERBARUI SEKARANG",
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Content of the dismiss button in the update dialog. No color is set, so it takes the
     * TextButton content color.
     */
    internal val updateLaterLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Nanti Saja",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Label for a position button. root does not reference it, so any use happens in the screens
     * drawn from this package.
     */
    internal val positionButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "📍 REAL POSISI KAPAL",
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Label for a chat button. Like the other unreferenced labels, root only defines it.
     */
    internal val chatButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "💬 RUANG CHAT OPERASIONAL",
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Label for a logout button. It is defined here but not used by root.
     */
    internal val logoutButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "🚪 LOGOUT",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Root of the UI. All navigation state lives in the remember calls below, so it survives
     * recomposition but not the loss of this composition. Every screen change is a single write to
     * currentScreen.
     */
    internal val root: @Composable () -> Unit = {
        val loggedInId = remember { KeyValueStorage().getString("logged_in_member_id") }
        val uriHandler = LocalUriHandler.current
        var currentScreen by remember {
            // Chooses the first screen from storage once. If no member id is stored, or it is
            // blank, the user goes through Splash, which leads to Login. Otherwise the app opens
            // directly on Dashboard. Because loggedInId is remembered, a later login does not
            // change this value.
            mutableStateOf(if (loggedInId.isNullOrBlank()) Screen.Splash else Screen.Dashboard)
        }
        var selectedCategory by remember { mutableStateOf("") }
        var selectedVessel by remember { mutableStateOf<Vessel?>(null) }
        var selectedTank by remember { mutableStateOf<Tank?>(null) }
        var editingReport by remember { mutableStateOf<SurveyReport?>(null) }
        var editingChecklist by remember { mutableStateOf<Map<String, String>?>(null) }
        var editingChecklistIndex by remember { mutableStateOf(-1) }
        var showUpdateDialog by remember { mutableStateOf(false) }
        var updateVersionName by remember { mutableStateOf("") }
        var updateApkUrl by remember { mutableStateOf("") }
        var updateReleaseNotes by remember { mutableStateOf("") }

        LaunchedEffect(Unit) {
            // Runs once for the life of this composition, because the key Unit never changes. The
            // member sync is started before the update check.
            MemberRepository.syncAllMembersToFirebase()
            // Passes the literal 2 to the update check. The callback only touches dialog state
            // when hasUpdate is true, so "no update" leaves the dialog hidden.
            FirestoreSync.checkAppUpdate(2) { hasUpdate, vName, apkUrl, notes ->
                if (hasUpdate) {
                    // All three texts are stored before showUpdateDialog flips. This way the
                    // dialog's first draw already has the version, link and notes.
                    updateVersionName = vName
                    updateApkUrl = apkUrl
                    updateReleaseNotes = notes
                    showUpdateDialog = true
                }
            }
        }

        // Once past the auth screens, mark the member online and log out when the session is no longer valid
        DisposableEffect(currentScreen) {
            if (currentScreen != Screen.Splash && currentScreen != Screen.Login && currentScreen != Screen.Register) {
                // Reads the id again instead of using loggedInId. The remembered value would still
                // be empty for a member who has just logged in on the Login screen.
                val memberId = KeyValueStorage().getString("logged_in_member_id") ?: ""
                if (memberId.isNotEmpty()) {
                    FirestoreSync.updateLoginStatus(memberId, true)
                    val localId = getDeviceId()
                    // Compares the stored member against this device's id. The callback clears the
                    // repository session and moves to Login. That makes the effect run again with
                    // an auth screen, so it skips the checks.
                    FirestoreSync.checkSessionValidity(memberId, localId) {
                        MemberRepository.logout()
                        currentScreen = Screen.Login
                    }
                }
            }
            // The checks register nothing to undo here, so leaving a screen does nothing.
            onDispose { }
        }

        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                if (currentScreen != Screen.Splash && currentScreen != Screen.Login && currentScreen != Screen.Register) {
                    // The top bar appears on every screen except Splash, Login and Register, using
                    // the same test as the effect above.
                    CenterAlignedTopAppBar(
                        title = topBarTitle,
                        navigationIcon = {
                            if (currentScreen != Screen.Dashboard) {
                                IconButton(
                                    onClick = {
                                        // Parent screen for the back arrow
                                        currentScreen = when (currentScreen) {
                                            Screen.BargeCategory -> Screen.Dashboard
                                            Screen.VesselList -> Screen.Dashboard
                                            Screen.DraftSurvey -> Screen.VesselList
                                            Screen.TankManagement -> Screen.VesselList
                                            Screen.TankTableEntry -> Screen.MasterData
                                            Screen.MasterData -> Screen.Dashboard
                                            Screen.MasterSounding -> Screen.MasterData
                                            Screen.TableEntry -> Screen.MasterData
                                            Screen.BulkImport -> Screen.TableEntry
                                            Screen.SurveyHistory -> Screen.Dashboard
                                            Screen.ReportingMenu -> Screen.Dashboard
                                            Screen.DepartureChecklist -> Screen.ReportingMenu
                                            Screen.ArrivalChecklist -> Screen.ReportingMenu
                                            Screen.EngineChecklist -> Screen.ReportingMenu
                                            Screen.Position -> Screen.Dashboard
                                            Screen.Profile -> Screen.Dashboard
                                            Screen.MemberChat -> Screen.Dashboard
                                            else -> Screen.Dashboard
                                        }
                                    },
                                    content = backArrow
                                )
                            }
                        },
                        actions = {
                            if (currentScreen == Screen.Dashboard) {
                                // Chat and Profile shortcuts are shown only on Dashboard. Other
                                // screens get the back arrow instead.
                                TextButton(
                                    onClick = { currentScreen = Screen.MemberChat },
                                    content = chatActionLabel
                                )
                                TextButton(
                                    onClick = { currentScreen = Screen.Profile },
                                    content = profileActionLabel
                                )
                            }
                        },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = PLP_OceanBlue,
                            navigationIconContentColor = Color.White,
                            titleContentColor = Color.White
                        )
                    )
                }

                when (currentScreen) {
                    // The chosen category is stored before switching, so VesselListScreen receives
                    // it on its first composition.
                    Screen.BargeCategory -> BargeCategoryScreen { category ->
                        selectedCategory = category
                        currentScreen = Screen.VesselList
                    }

                    Screen.VesselList -> VesselListScreen(selectedCategory) { vessel ->
                        selectedVessel = vessel
                        editingReport = null
                        // Clearing editingReport first means a vessel picked from the list always
                        // starts a new survey. Barges go to DraftSurvey. Every other VesselType
                        // goes to TankManagement.
                        currentScreen = if (vessel.type == VesselType.BARGE) Screen.DraftSurvey else Screen.TankManagement
                    }

                    // A non-null editingReport means an existing report is being edited, as set
                    // from SurveyHistory. The completion callback always lands on SurveyHistory.
                    Screen.DraftSurvey -> DraftSurveyScreen(selectedVessel, editingReport) {
                        currentScreen = Screen.SurveyHistory
                    }

                    Screen.TankManagement -> TankManagementScreen(selectedVessel, editingReport) { tank ->
                        selectedTank = tank
                        currentScreen = Screen.TankTableEntry
                    }

                    // If no tank has been chosen, the let yields nothing and only the top bar is
                    // drawn.
                    Screen.TankTableEntry -> selectedTank?.let { TankTableEntryScreen(it) }

                    Screen.MasterData -> MasterDataScreen(
                        {
                            // The first MasterData callback opens TableEntry with a fixed barge
                            // record, built here and not looked up.
                            selectedVessel = Vessel("101", "BG. PRIMA PERKASA 3001", VesselType.BARGE, "300 Feet", 91.44)
                            currentScreen = Screen.TableEntry
                        },
                        {
                            // The second callback does the same with a different fixed barge
                            // record. The third callback opens MasterSounding.
                            selectedVessel = Vessel("201", "BG. PRIMA PERKASA 3301", VesselType.BARGE, "330 Feet", 100.58)
                            currentScreen = Screen.TableEntry
                        },
                        { currentScreen = Screen.MasterSounding }
                    )

                    // Shares selectedTank with TankManagement, so both routes open TankTableEntry
                    // the same way.
                    Screen.MasterSounding -> MasterSoundingScreen { tank ->
                        selectedTank = tank
                        currentScreen = Screen.TankTableEntry
                    }

                    // TableEntry and BulkImport switch back and forth over the same
                    // selectedVessel. A null vessel draws nothing.
                    Screen.TableEntry -> selectedVessel?.let {
                        TableEntryScreen(it) { currentScreen = Screen.BulkImport }
                    }

                    Screen.BulkImport -> selectedVessel?.let {
                        BulkImportScreen(it) { currentScreen = Screen.TableEntry }
                    }

                    Screen.SurveyHistory -> SurveyHistoryScreen(
                        { report ->
                            editingReport = report
                            // Report routing uses an exact match: only the type "Tank Sounding"
                            // reopens TankManagement, and any other type opens DraftSurvey. Both
                            // screens read editingReport together with the current selectedVessel.
                            if (report.type == "Tank Sounding") {
                                currentScreen = Screen.TankManagement
                            } else {
                                currentScreen = Screen.DraftSurvey
                            }
                        },
                        { data, index ->
                            editingChecklist = data
                            // The checklist map and its index are set together. Each checklist
                            // screen receives both as one editing pair.
                            editingChecklistIndex = index
                            // A missing type becomes an empty string and falls through to
                            // EngineChecklist. The tests run in order: a type such as "Arrival
                            // Check" matches only the second, but one containing both words goes
                            // to Departure.
                            val type = data["type"] ?: ""
                            currentScreen = when {
                                type.contains("Departure") -> Screen.DepartureChecklist
                                type.contains("Arrival") -> Screen.ArrivalChecklist
                                else -> Screen.EngineChecklist
                            }
                        }
                    )

                    // The first four callbacks open the three checklists and the history screen.
                    // The fifth only resets the editing pair to null and -1, and does not
                    // navigate.
                    Screen.ReportingMenu -> ReportingMenuScreen(
                        { currentScreen = Screen.DepartureChecklist },
                        { currentScreen = Screen.ArrivalChecklist },
                        { currentScreen = Screen.EngineChecklist },
                        { currentScreen = Screen.SurveyHistory },
                        {
                            // Null with index -1 is the "new checklist" state that the checklist
                            // screens receive.
                            editingChecklist = null
                            editingChecklistIndex = -1
                        }
                    )

                    // Each checklist's completion callback resets the editing pair before
                    // returning to ReportingMenu. A later checklist then does not reopen the entry
                    // just saved.
                    Screen.DepartureChecklist -> DepartureChecklistScreen(editingChecklist, editingChecklistIndex) {
                        editingChecklist = null
                        editingChecklistIndex = -1
                        currentScreen = Screen.ReportingMenu
                    }

                    Screen.ArrivalChecklist -> ArrivalChecklistScreen(editingChecklist, editingChecklistIndex) {
                        editingChecklist = null
                        editingChecklistIndex = -1
                        currentScreen = Screen.ReportingMenu
                    }

                    Screen.EngineChecklist -> EngineChecklistScreen(editingChecklist, editingChecklistIndex) {
                        editingChecklist = null
                        editingChecklistIndex = -1
                        currentScreen = Screen.ReportingMenu
                    }

                    // Position and MemberChat take no parameters or callbacks. Leaving them is
                    // done only through the top bar back arrow.
                    Screen.Position -> PositionScreen()

                    // The first callback returns to Dashboard. The second clears the repository
                    // session before showing Login.
                    Screen.Profile -> ProfileScreen(
                        { currentScreen = Screen.Dashboard },
                        {
                            MemberRepository.logout()
                            currentScreen = Screen.Login
                        }
                    )

                    Screen.MemberChat -> MemberChatScreen()

                    // Splash is reached only when no member id was stored at start. Its single
                    // callback continues to Login.
                    Screen.Splash -> SplashScreen { currentScreen = Screen.Login }

                    // The seven callbacks are positional: position, chat, login, barge category,
                    // master data, survey history and reporting menu, in that order.
                    Screen.Dashboard -> DashboardScreen(
                        { currentScreen = Screen.Position },
                        { currentScreen = Screen.MemberChat },
                        { currentScreen = Screen.Login },
                        { currentScreen = Screen.BargeCategory },
                        { currentScreen = Screen.MasterData },
                        { currentScreen = Screen.SurveyHistory },
                        { currentScreen = Screen.ReportingMenu }
                    )

                    // Both auth screens go to Dashboard on success. Register can also return to
                    // Login, and Login can open Register.
                    Screen.Login -> LoginScreen(
                        { currentScreen = Screen.Dashboard },
                        { currentScreen = Screen.Register }
                    )

                    Screen.Register -> RegisterScreen(
                        { currentScreen = Screen.Dashboard },
                        { currentScreen = Screen.Login }
                    )
                }

                // The dialog is composed after the current screen, inside the same Column. It is
                // driven only by the state filled in by the update check.
                if (showUpdateDialog) {
                    // Tapping outside the dialog or pressing back only hides it. The stored
                    // version, link and notes stay in state.
                    AlertDialog(
                        onDismissRequest = { showUpdateDialog = false },
                        confirmButton = {
                            Button(
                                onClick = {
                                    showUpdateDialog = false
                                    val downloadUrl = if (updateApkUrl.isNotBlank()) {
                                        // A blank link from the update check falls back to a
                                        // built-in download address, so the button always has a
                                        // target.
                                        updateApkUrl
                                    } else {
                                        "https://updates.example/RDM_Position.apk"
                                    }
                                    try {
                                        // The dialog has already been hidden before this call. If
                                        // no app can open the link, the exception is swallowed and
                                        // the user is left on the current screen with no message.
                                        uriHandler.openUri(downloadUrl)
                                    } catch (e: Exception) {
                                        // No handler could open the link
                                    }
                                },
                                shape = RoundedCornerShape(10.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = GreenPrimary),
                                content = updateDownloadLabel
                            )
                        },
                        dismissButton = {
                            TextButton(
                                onClick = { showUpdateDialog = false },
                                content = updateLaterLabel
                            )
                        },
                        title = {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The title row puts an emoji before the version text, both
                                // centered vertically. The version name is inserted after the
                                // letter v.
                                Text(text = "🚀 ", fontSize = 20.sp)
                                Text(
                                    text = "PEMBARUAN APLIKASI (v$updateVersionName)",
                                    color = PLP_OceanBlue,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Black
                                )
                            }
                        },
                        text = {
                            Column(modifier = Modifier.padding(vertical = 4.dp)) {
                                // A fixed headline comes first. The notes from the update check
                                // follow below it.
                                Text(
                                    text = "Versi terbaru aplikasi RDM Position telah tersedia!",
                                    color = Color.DarkGray,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // An 8dp gap separates the fixed headline from the release notes.
                                Spacer(Modifier.height(8.dp))
                                // Blank release notes are replaced with a fixed default message,
                                // so the body is never empty.
                                Text(
                                    text = if (updateReleaseNotes.isNotBlank()) {
                                        updateReleaseNotes
                                    } else {
                                        "Silakan perbarui aplikasi Anda untuk menikmati performa dan fitur navigasi terbaru."
                                    },
                                    color = Color.Gray,
                                    fontSize = 12.sp
                                )
                            }
                        },
                        shape = RoundedCornerShape(16.dp),
                        containerColor = Color.White
                    )
                }
            }
        }
    }
}
