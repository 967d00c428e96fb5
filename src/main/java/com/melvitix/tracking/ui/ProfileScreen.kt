/*
 * Shows the current member's details and lets the member change the profile photo through the
 * system content picker. The member is read once into local state. A picked image URI is copied
 * into the member, saved through MemberRepository and written back to that state, so the avatar
 * recomposes. With no current member, the name and role show a dash and the detail rows are
 * skipped. Back and logout are left to the caller's callbacks.
 */
package com.melvitix.tracking.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.MemberRepository
import com.melvitix.tracking.ui.theme.RedPrimary

/**
 * The current member's photo and data. A picked image is kept as its content URI in
 * profilePhotoUrl, which ProfileAvatarView reads.
 */
@Composable
fun ProfileScreen(onBack: () -> Unit, onLogout: () -> Unit) {
    // The repository's member is read once when the screen is first composed. Later changes made
    // elsewhere appear only through the picker path below.
    var member by remember { mutableStateOf(MemberRepository.currentMember) }
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val current = member
        // The picker gives null when the user cancels, and nothing is saved then or when no member
        // is logged in.
        if (uri != null && current != null) {
            // copy keeps every other field, so only the photo URI changes in the saved member.
            val updated = current.copy(profilePhotoUrl = uri.toString())
            MemberRepository.saveMember(updated)
            member = updated
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(120.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer),
            contentAlignment = Alignment.Center
        ) {
            // An empty string is passed when there is no member or no photo.
            ProfileAvatarView(member?.profilePhotoUrl ?: "")
        }
        Spacer(Modifier.height(8.dp))
        OutlinedButton(onClick = { pickPhoto.launch("image/*") }) { Text("Ganti Foto") }
        Spacer(Modifier.height(12.dp))
        Text(member?.name ?: "-", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(member?.role ?: "-", color = MaterialTheme.colorScheme.secondary)
        Spacer(Modifier.height(12.dp))
        // Detail rows exist only for a logged-in member, and a blank phone shows as a dash.
        member?.let { m ->
            listOf(
                "ID Member" to m.id,
                "Username" to m.username,
                "Perusahaan" to m.company,
                "No. HP" to m.phone.ifBlank { "-" },
                "Tugboat" to "${m.tugboatName} (${m.tugboatRegisterNo})",
                "Barge" to "${m.bargeName} (${m.bargeSizeNumeric} ft)"
            ).forEach { (label, value) ->
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                    // The fixed label width lines up all values in one column.
                    Text(label, modifier = Modifier.width(110.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                    Text(value, fontWeight = FontWeight.Medium, fontSize = 13.sp)
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        OutlinedButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text("Kembali") }
        Button(
            onClick = onLogout,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = RedPrimary)
        ) { Text("Logout", fontWeight = FontWeight.Bold) }
    }
}
