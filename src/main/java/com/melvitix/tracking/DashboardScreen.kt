/*
 * Shows the logged-in member's name, role and tugboat above a scrolling column of full-width
 * buttons, each of which hands control to a callback from the caller. The caller owns navigation,
 * and this screen only reports which button was pressed. The member is read once from
 * MemberRepository.currentMember and remembered, so a later change to that value is not shown
 * while the screen stays in composition. Logout is the one button that acts on its own: it calls
 * MemberRepository.logout() and only then onLogout.
 */
package com.melvitix.tracking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.MemberRepository
import com.melvitix.tracking.ui.theme.RedPrimary

/**
 * The home screen: who is logged in, and one button for each part of the app. Logout logs the
 * member out before calling back.
 */
@Composable
fun DashboardScreen(
    onPosition: () -> Unit,
    onChat: () -> Unit,
    onLogout: () -> Unit,
    onBargeCategory: () -> Unit,
    onMasterData: () -> Unit,
    onHistory: () -> Unit,
    onReporting: () -> Unit
) {
    val member = remember { MemberRepository.currentMember }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text("Selamat Datang,", color = MaterialTheme.colorScheme.secondary, fontSize = 13.sp)
        // Each missing value shows "-". A null member gives "-" here and "- • -" on the next line.
        Text(member?.name ?: "-", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text("${member?.role ?: "-"} • ${member?.tugboatName ?: "-"}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
        Spacer(Modifier.height(6.dp))
        // Position, chat and logout reuse labels from AppContent. The other buttons build theirs
        // with DashboardLabel in the same white, 15 sp bold style as the position and chat labels.
        DashboardButton(onPosition, PLP_OceanBlue, AppContent.positionButtonLabel)
        DashboardButton(onChat, Color(0xFF00695C), AppContent.chatButtonLabel)
        DashboardButton(onBargeCategory, PLP_OceanBlue) { DashboardLabel("🚢 DRAFT SURVEY & TANK SOUNDING") }
        DashboardButton(onReporting, PLP_OceanBlue) { DashboardLabel("📝 PELAPORAN & CHECKLIST") }
        DashboardButton(onHistory, PLP_OceanBlue) { DashboardLabel("📄 RIWAYAT LAPORAN") }
        DashboardButton(onMasterData, Color(0xFF37474F)) { DashboardLabel("🗂️ MASTER DATA") }
        // Logout runs first, so the member is already logged out when the caller switches screens.
        DashboardButton({
            MemberRepository.logout()
            onLogout()
        }, RedPrimary, AppContent.logoutButtonLabel)
    }
}

@Composable
private fun DashboardButton(onClick: () -> Unit, color: Color, content: @Composable RowScope.() -> Unit) {
    // Every dashboard button has full width, 54 dp height and 12 dp corners. Only the click
    // handler, colour and label vary.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(54.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = color),
        content = content
    )
}

@Composable
private fun DashboardLabel(text: String) {
    Text(text, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
}
