package com.melvitix.tracking.ui

import androidx.compose.runtime.MutableState
import com.melvitix.tracking.data.MemberRepository

// ─────────────────────────────────────────────────────────────────────────────
// Login Logic
// ─────────────────────────────────────────────────────────────────────────────
private fun triggerLogin(
    keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
    usernameInput: MutableState<String>,
    passwordInput: MutableState<String>,
    errorMessage: MutableState<String?>,
    isCheckingAccount: MutableState<Boolean>,
    onLoginSuccess: () -> Unit
) {
    keyboardController?.hide()

    // Whitespace-only fields count as empty, and the repository is not called then.
    if (usernameInput.value.isBlank() || passwordInput.value.isBlank()) {
        errorMessage.value = "Username dan Password wajib diisi!"
        return
    }

    // Cleared in the callback on both outcomes, so checking ends whenever the repository responds.
    isCheckingAccount.value = true
    // Drop the previous attempt's error.
    errorMessage.value = null

    MemberRepository.login(usernameInput.value, passwordInput.value) { success, msg ->
        isCheckingAccount.value = false
        if (success) {
            onLoginSuccess()
        } else {
            errorMessage.value = msg
        }
    }
}
