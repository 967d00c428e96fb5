/*
 * Builds a member registration form from one label list and an index-matched list of text states.
 * On submit the trimmed values are checked in order: required fields first, then username
 * uniqueness. If both pass, a Member is created with an unused generated id and this device's id.
 * It is saved through MemberRepository and made the current member before the success callback
 * navigates away.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.MemberRepository
import com.melvitix.tracking.model.Member
import com.melvitix.tracking.ui.theme.RedPrimary
import com.melvitix.tracking.util.getDeviceId

/**
 * New member registration. The member starts unapproved; saving syncs it to the server, and it
 * becomes the current member.
 */
@Composable
fun RegisterScreen(onRegisterSuccess: () -> Unit, onNavigateToLogin: () -> Unit) {
    // The submit code reads values by position: 0 name, 1 username, 2 password, 3 phone, 4–7
    // tugboat and barge. Reordering these labels breaks that mapping and the password masking at
    // index 2.
    val labels = listOf(
        "Nama Lengkap *", "Username *", "Password *", "No. HP", "Nama Tugboat",
        "No. Register Tugboat", "Nama Barge", "Ukuran Barge (300 / 330)"
    )
    // One state per label, created once per composition so typed text survives recomposition.
    val values = remember { labels.map { mutableStateOf("") } }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text("Pendaftaran Member Baru", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        labels.forEachIndexed { i, label ->
            OutlinedTextField(
                value = values[i].value,
                onValueChange = { values[i].value = it; errorMessage.value = null },
                label = { Text(label) },
                singleLine = true,
                visualTransformation = if (i == 2) PasswordVisualTransformation() else VisualTransformation.None,
                modifier = Modifier.fillMaxWidth()
            )
        }
        errorMessage.value?.let { Text(it, color = RedPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
        Spacer(Modifier.height(12.dp))
        Button(
            onClick = {
                val v = values.map { it.value.trim() }
                when {
                    v[0].isBlank() || v[1].isBlank() || v[2].isBlank() ->
                        errorMessage.value = "Nama, Username dan Password wajib diisi!"
                    // The new username is compared, ignoring case, against both usernames and ids.
                    // "rdm-123" is refused if a member with id RDM-123 exists.
                    MemberRepository.members.any { it.username.equals(v[1], ignoreCase = true) || it.id.equals(v[1], ignoreCase = true) } ->
                        errorMessage.value = "Username sudah digunakan. Silakan pilih username lain."
                    else -> {
                        // Ids are drawn as RDM-100 to RDM-999 and redrawn until one is not in this
                        // set.
                        val usedIds = MemberRepository.members.map { it.id }.toSet()
                        val member = Member(
                            id = generateSequence { "RDM-" + (100..999).random() }.first { it !in usedIds },
                            name = v[0],
                            username = v[1],
                            tugboatName = v[4],
                            tugboatRegisterNo = v[5],
                            bargeName = v[6],
                            bargeSizeNumeric = v[7],
                            password = v[2],
                            phone = v[3],
                            lastDeviceId = getDeviceId()
                        )
                        // The member is saved before it becomes current, and navigation happens
                        // last.
                        MemberRepository.saveMember(member)
                        MemberRepository.currentMember = member
                        onRegisterSuccess()
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("DAFTAR", fontWeight = FontWeight.Bold)
        }
        TextButton(onClick = onNavigateToLogin, modifier = Modifier.fillMaxWidth()) {
            Text("Sudah punya akun? Login")
        }
    }
}
