package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.MemberRepository

// Form body of the reset-password dialog: user and new password fields plus error/success messages.
@Composable
private fun loginFields(
    resetUser: MutableState<String>,
    resetError: MutableState<String?>,
    newPass: MutableState<String>,
    resetSuccess: MutableState<String?>
) {
    Column {
        Text("Masukkan Username atau ID Member Anda serta Password baru:", color = Color.Gray, fontSize = 12.sp)
        Spacer(Modifier.height(12.dp))
        
        val actualResetUser = resetUser.value
        OutlinedTextField(
            value = actualResetUser,
            onValueChange = { 
                resetUser.value = it
                resetError.value = null
            },
            label = { Text("Username / ID Member") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            shape = RoundedCornerShape(12.dp)
        )

        Spacer(Modifier.height(8.dp))

        val actualNewPass = newPass.value
        OutlinedTextField(
            value = actualNewPass,
            onValueChange = { 
                newPass.value = it
                resetError.value = null
            },
            label = { Text("Password Baru") },
            modifier = Modifier.fillMaxWidth(),
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
            shape = RoundedCornerShape(12.dp)
        )

        if (resetError.value != null) {
            Spacer(Modifier.height(6.dp))
            Text(resetError.value!!, color = Color(0xFFC62828), fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }

        if (resetSuccess.value != null) {
            Spacer(Modifier.height(6.dp))
            Text(resetSuccess.value!!, color = Color(0xFF2E7D32), fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}

// Confirm button of the reset-password dialog.
@Composable
private fun resetPasswordButton(
    resetUser: MutableState<String>,
    newPass: MutableState<String>,
    resetError: MutableState<String?>,
    resetSuccess: MutableState<String?>
) {
    Button(
        onClick = {
            val actualResetUser = resetUser.value
            val actualNewPass = newPass.value

            if (actualResetUser.isNotBlank() && actualNewPass.isNotBlank()) {
                val success = MemberRepository.resetPassword(actualResetUser.trim(), actualNewPass.trim())
                if (success) {
                    resetSuccess.value = "Password berhasil direset! Silakan login kembali."
                } else {
                    resetError.value = "Username / ID Member tidak ditemukan."
                }
            } else {
                resetError.value = "Semua kolom wajib diisi!"
            }
        },
        shape = RoundedCornerShape(10.dp)
    ) {
        Text("Reset Password", fontWeight = FontWeight.Bold)
    }
}

// Closes the reset-password dialog.
@Composable
private fun forgotPasswordButton(showForgotPasswordDialog: MutableState<Boolean>) {
    TextButton(onClick = { showForgotPasswordDialog.value = false }) {
        Text("Reset Password", color = Color(0xFF22D3EE), fontWeight = FontWeight.Bold)
    }
}
