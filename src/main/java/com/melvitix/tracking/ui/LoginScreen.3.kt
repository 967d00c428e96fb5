package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Only the demo-expired dialog is rendered here, and it shows while showDemoExpiredDialog is true.
 */
@Composable
fun LoginScreen(onLoginSuccess: (Boolean, String?) -> Unit, onResetCommand: () -> Unit = {}) {
    // Read during composition because CompositionLocals can't be read inside the click lambda; the
    // button captures this handler instead.
    val uriHandler = LocalUriHandler.current

    // Reset-password form state
    var resetUser by remember { mutableStateOf("") }
    var newPass by remember { mutableStateOf("") }
    var resetError by remember { mutableStateOf("") }
    var resetSuccess by remember { mutableStateOf("") }

    // Dismissing, tapping the contact button and tapping close all set the flag false, so the
    // dialog stays hidden until it is set again.
    if (showDemoExpiredDialog) {
        AlertDialog(
            onDismissRequest = { showDemoExpiredDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        showDemoExpiredDialog = false
                        // Opens a WhatsApp chat with the admin to request a full licence
                        val waUrl =
                            "https://wa.me/620000000000?text=Halo%20Admin%20Example%20Company,%20Masa%20aktif%20Akun%20Demo%20saya%20sudah%20habis.%20Saya%20ingin%20mengajukan%20lisensi%20penuh."
                        try {
                            // openUri throws when no app can handle the link; the flag is already
                            // cleared, so the dialog closes either way.
                            uriHandler.openUri(waUrl)
                        } catch (e: Exception) {
                            // Ignored when no app can open the link
                        }
                    },
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF2E7D32)
                    )
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                        Text("Hubungi Admin (WA)", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    }
                }
            },
            dismissButton = {
                TextButton(onClick = { showDemoExpiredDialog = false }) {
                    Text("Tutup")
                }
            }
        )
    }
}
