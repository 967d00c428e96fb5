/*
 * Renders the member login screen and sends its input to MemberRepository. LoginScreen creates
 * every piece of state as a remembered MutableState and hands the holders to the private
 * composables, which read and write them directly, so a change made in any child recomposes the
 * screen. A password login runs from LoginForm's button through triggerLogin to
 * MemberRepository.login and its callback. The demo button calls loginDemoAccount, and the reset
 * dialog calls resetPassword and reads its result at once. Two boolean flags decide whether each
 * AlertDialog is composed at all, and a timed effect ends a pending account check after ten
 * seconds.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.melvitix.tracking.PLP_OceanBlue
import com.melvitix.tracking.data.MemberRepository
import com.melvitix.tracking.Res
import com.melvitix.tracking.plp_logo
import com.melvitix.tracking.ui.theme.GreenPrimary
import com.melvitix.tracking.ui.theme.RedPrimary
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import kotlin.time.Duration.Companion.seconds

@Composable
fun LoginScreen(onLoginSuccess: () -> Unit, onNavigateToRegister: () -> Unit) {
    // The state lives here, not in LoginForm, so the timeout effect, the dialogs and the form all
    // share one copy. remember keeps each value across recompositions, but not after LoginScreen
    // leaves the composition.
    val usernameInput = remember { mutableStateOf("") }
    val passwordInput = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    // Null means no error line is shown. Typing in either login field resets it to null, so a
    // message only lasts until the next keystroke.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // This is true from the moment triggerLogin passes its blank check until the login callback or
    // the timeout clears it. While it is true, the login button is disabled and shows a spinner.
    val isCheckingAccount = remember { mutableStateOf(false) }

    val showForgotPasswordDialog = remember { mutableStateOf(false) }
    val showDemoExpiredDialog = remember { mutableStateOf(false) }

    // The controller can be null when there is no software keyboard, which is why triggerLogin
    // calls hide through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val uriHandler = LocalUriHandler.current
    val scrollState = rememberScrollState()

    // Give up the account check if the server has not answered within 10 seconds
    LaunchedEffect(isCheckingAccount.value) {
        // The effect is keyed on the flag's value, so every change restarts this block. A change
        // from false to true starts the 10-second wait. A change back to false before then cancels
        // the delay, and the rerun finds the flag false and does nothing.
        if (isCheckingAccount.value) {
            delay(10.seconds)
            // The flag is still true here only if no answer came within the 10 seconds. Clearing
            // it re-enables the login button, and the message replaces any other error.
            if (isCheckingAccount.value) {
                isCheckingAccount.value = false
                errorMessage.value = "Koneksi server lambat. Silakan periksa jaringan Anda dan coba lagi."
            }
        }
    }

    // A vertical gradient fills the whole screen behind the content, running from the ocean-blue
    // theme colour through two darker blues.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        PLP_OceanBlue,
                        Color(0xFF004080),
                        Color(0xFF001F3F)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // The outer column fills the screen and scrolls, so the card can still be reached on short
        // screens. Arrangement.Center centres the content when it fits without scrolling.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // widthIn comes before fillMaxWidth, so the fill is capped at 420dp on wide screens
            // and shrinks to the available width on narrow ones.
            Column(
                modifier = Modifier
                    .widthIn(max = 420.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(4.dp))

                // The shadow comes before the clip, which would cut it off. Clipping before the
                // background keeps the white fill circular. The 8dp padding comes last, so it
                // insets the logo inside the border rather than shrinking the circle.
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .shadow(elevation = 8.dp, shape = CircleShape)
                        .clip(CircleShape)
                        .background(Color.White)
                        .border(2.dp, Color(0xFFFFB300), CircleShape)
                        .padding(8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // painterResource loads the logo from the multiplatform resources, and
                    // fillMaxSize fills the area left inside the 8dp padding.
                    Image(
                        painter = painterResource(Res.drawable.plp_logo),
                        contentDescription = "Company Logo",
                        modifier = Modifier.fillMaxSize()
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    text = "NORTHWIND MARITIME",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The shadow uses the same 20dp rounded shape as the Surface, so its outline
                // follows the card's corners instead of a rectangle.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(elevation = 12.dp, shape = RoundedCornerShape(20.dp)),
                    shape = RoundedCornerShape(20.dp),
                    color = Color.White
                ) {
                    // The holders themselves are passed down, not their values, so the form can
                    // write back to them, and the timeout effect and dialogs here react to those
                    // writes.
                    LoginForm(
                        keyboardController = keyboardController,
                        onLoginSuccess = onLoginSuccess,
                        usernameInput = usernameInput,
                        isCheckingAccount = isCheckingAccount,
                        errorMessage = errorMessage,
                        passwordInput = passwordInput,
                        passwordVisible = passwordVisible,
                        showDemoExpiredDialog = showDemoExpiredDialog,
                        onNavigateToRegister = onNavigateToRegister,
                        showForgotPasswordDialog = showForgotPasswordDialog
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = "Made by Northwind Maritime",
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp
                )

                Text(
                    text = "Versi: 2.0.0",
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Medium
                )
                
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }

    // The dialog is composed only while the flag is true. Both of its buttons and a dismiss
    // request clear the flag, which removes the dialog on the next recomposition.
    if (showDemoExpiredDialog.value) {
        AlertDialog(
            onDismissRequest = remember {
                { 
                    showDemoExpiredDialog.value = false
                    Unit 
                }
            },
            title = {
                Text(
                    text = "Masa Demo Telah Berakhir",
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFFD32F2F)
                )
            },
            text = {
                Text(
                    text = "Selamat Datang\n\nMasa demo aplikasi Anda telah berakhir. Jika Anda ingin melanjutkan menggunakan aplikasi Northwind Tracking secara penuh, silakan hubungi pihak Northwind Maritime untuk mendapatkan akses dan aktivasi lebih lanjut.",
                    color = Color.DarkGray,
                    fontSize = 14.sp
                )
            },
            confirmButton = {
                DemoExpiredConfirmButton(uriHandler, showDemoExpiredDialog)
            },
            dismissButton = {
                DemoExpiredDismissButton(showDemoExpiredDialog)
            },
            shape = RoundedCornerShape(16.dp),
            containerColor = Color.White
        )
    }

    if (showForgotPasswordDialog.value) {
        // These holders are remembered inside the if, so they are dropped when the dialog closes.
        // Reopening it starts with empty fields and no message.
        val resetUser = remember { mutableStateOf("") }
        val newPass = remember { mutableStateOf("") }
        val resetError = remember { mutableStateOf<String?>(null) }
        val resetSuccess = remember { mutableStateOf<String?>(null) }

        // The title, body and buttons all share the four holders above. The confirm button writes
        // the messages, and ResetPasswordText shows them.
        AlertDialog(
            onDismissRequest = remember {
                { 
                    showForgotPasswordDialog.value = false
                    Unit
                }
            },
            title = {
                Text(
                    text = "Reset Password Akun Lokal", 
                    fontWeight = FontWeight.Bold, 
                    color = Color(0xFF003366)
                )
            },
            text = {
                ResetPasswordText(resetUser, resetError, newPass, resetSuccess)
            },
            confirmButton = {
                ResetPasswordConfirmButton(resetUser, newPass, resetError, resetSuccess)
            },
            dismissButton = {
                ResetPasswordDismissButton(showForgotPasswordDialog)
            }
        )
    }
}

// The login card's form: credentials, error line, login and demo-login buttons, and the links to
// the forgot-password dialog and to registration. It writes only the state holders it is given.
@Composable
private fun LoginForm(
    keyboardController: SoftwareKeyboardController?,
    onLoginSuccess: () -> Unit,
    usernameInput: MutableState<String>,
    isCheckingAccount: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    passwordInput: MutableState<String>,
    passwordVisible: MutableState<Boolean>,
    showDemoExpiredDialog: MutableState<Boolean>,
    onNavigateToRegister: () -> Unit,
    showForgotPasswordDialog: MutableState<Boolean>
) {
    Column(modifier = Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("LOGIN MEMBER", color = Color(0xFF003366), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        // Editing the username also clears the error line, so a failed-login message disappears as
        // soon as the user starts correcting it.
        OutlinedTextField(
            value = usernameInput.value,
            onValueChange = { usernameInput.value = it; errorMessage.value = null },
            label = { Text("Username / ID Member") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            shape = RoundedCornerShape(12.dp)
        )
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = passwordInput.value,
            onValueChange = { passwordInput.value = it; errorMessage.value = null },
            label = { Text("Password") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            trailingIcon = {
                TextButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                    Text(if (passwordVisible.value) "Sembunyikan" else "Tampilkan", fontSize = 11.sp)
                }
            }
        )
        // The spacer sits inside the let with the text, so no space is reserved when there is no
        // error.
        errorMessage.value?.let {
            Spacer(Modifier.height(6.dp))
            Text(it, color = RedPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(12.dp))
        // The button is disabled while a check is pending, so a second tap cannot start another
        // login before the first callback or the timeout ends it.
        Button(
            onClick = { triggerLogin(keyboardController, usernameInput, passwordInput, errorMessage, isCheckingAccount, onLoginSuccess) },
            enabled = !isCheckingAccount.value,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp)
        ) {
            // The spinner takes the label's place inside the same button, so the layout does not
            // shift while checking.
            if (isCheckingAccount.value) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                Text("MASUK", fontWeight = FontWeight.Bold)
            }
        }
        // The demo button below neither reads the fields nor sets isCheckingAccount, so it stays
        // enabled and the ten-second timeout does not apply to it.
        Spacer(Modifier.height(8.dp))
        // The 3-day trial is checked by the repository; an expired trial opens the contact dialog.
        OutlinedButton(
            onClick = {
                MemberRepository.loginDemoAccount { success, msg, expired ->
                    if (success) {
                        onLoginSuccess()
                    } else {
                        // On failure, the repository's message goes into the card's error line.
                        // When expired is also true, the contact dialog opens over the screen
                        // while that message stays in the card.
                        errorMessage.value = msg
                        if (expired) showDemoExpiredDialog.value = true
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp)
        ) {
            Text("COBA AKUN DEMO (3 HARI)", fontWeight = FontWeight.Bold)
        }
        // This only sets the flag, and LoginScreen composes the reset dialog when it sees the
        // flag.
        TextButton(onClick = { showForgotPasswordDialog.value = true }) {
            Text("Lupa Password?", color = PLP_OceanBlue)
        }
        // Navigation is left entirely to the caller's callback, and no state here is cleared
        // first.
        TextButton(onClick = onNavigateToRegister) {
            Text("Belum punya akun? Daftar Baru", color = PLP_OceanBlue, fontWeight = FontWeight.Bold)
        }
    }
}

// Confirm button of the demo-expired dialog: opens a WhatsApp chat with the admin to request a
// full licence. Tapping it clears the flag, so the dialog stays hidden until it is set again.
@Composable
private fun DemoExpiredConfirmButton(uriHandler: UriHandler, showDemoExpiredDialog: MutableState<Boolean>) {
    Button(
        onClick = {
            showDemoExpiredDialog.value = false
            // Opens a WhatsApp chat with the admin to request a full licence
            val waUrl =
                "https://wa.me/620000000000?text=Halo%20Admin%20Example%20Company,%20Masa%20aktif%20Akun%20Demo%20saya%20sudah%20habis.%20Saya%20ingin%20mengajukan%20lisensi%20penuh."
            try {
                // The flag is cleared before the link is opened, so the dialog closes whether or
                // not openUri throws.
                uriHandler.openUri(waUrl)
            } catch (e: Exception) {
                // Ignored when no app can open the link
            }
        },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = GreenPrimary
        )
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            Text("Hubungi Admin (WA)", fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Closes the demo-expired dialog without opening any link, which has the same effect as a dismiss
 * request outside it.
 */
@Composable
private fun DemoExpiredDismissButton(showDemoExpiredDialog: MutableState<Boolean>) {
    TextButton(onClick = { showDemoExpiredDialog.value = false }) {
        Text("Tutup")
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// Login Logic
// ─────────────────────────────────────────────────────────────────────────────
private fun triggerLogin(
    keyboardController: SoftwareKeyboardController?,
    usernameInput: MutableState<String>,
    passwordInput: MutableState<String>,
    errorMessage: MutableState<String?>,
    isCheckingAccount: MutableState<Boolean>,
    onLoginSuccess: () -> Unit
) {
    // The keyboard is hidden before validation, so it closes even when the blank check below then
    // fails.
    keyboardController?.hide()

    // isBlank treats whitespace-only input as empty, so "   " is rejected here. Values that pass
    // are sent to login exactly as typed, without trimming.
    if (usernameInput.value.isBlank() || passwordInput.value.isBlank()) {
        errorMessage.value = "Username dan Password wajib diisi!"
        return
    }

    // Setting the flag disables the button and starts the ten-second timeout in LoginScreen.
    // Clearing the old error keeps a stale message from showing beside the spinner.
    isCheckingAccount.value = true
    errorMessage.value = null

    // The callback clears the flag before branching, so the button is re-enabled on both success
    // and failure. On success, the caller's callback decides what happens next.
    MemberRepository.login(usernameInput.value, passwordInput.value) { success, msg ->
        isCheckingAccount.value = false
        if (success) {
            onLoginSuccess()
        } else {
            // The repository's own message is shown as is, so the wording of login failures comes
            // from MemberRepository and not from this screen.
            errorMessage.value = msg
        }
    }
}

// Form body of the reset-password dialog: user and new password fields plus error/success messages.
@Composable
private fun ResetPasswordText(
    resetUser: MutableState<String>,
    resetError: MutableState<String?>,
    newPass: MutableState<String>,
    resetSuccess: MutableState<String?>
) {
    Column {
        Text("Masukkan Username atau ID Member Anda serta Password baru:", color = Color.Gray, fontSize = 12.sp)
        Spacer(Modifier.height(12.dp))
        
        // Each edit clears only resetError, so a success line from an earlier reset stays visible
        // while typing.
        OutlinedTextField(
            value = resetUser.value,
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

        // This field is always masked and has no show/hide toggle, unlike the login password
        // field.
        OutlinedTextField(
            value = newPass.value,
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

        // The error and success lines are checked separately, so both lines render if both holders
        // are non-null at once.
        if (resetError.value != null) {
            Spacer(Modifier.height(6.dp))
            Text(resetError.value!!, color = RedPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }

        if (resetSuccess.value != null) {
            Spacer(Modifier.height(6.dp))
            Text(resetSuccess.value!!, color = GreenPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}

// Confirm button of the reset-password dialog.
@Composable
private fun ResetPasswordConfirmButton(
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
                // Blankness is checked on the raw values, but the trimmed ones are sent, so " m01
                // " resets the account "m01". resetPassword returns a Boolean at once, with no
                // callback or progress state.
                val success = MemberRepository.resetPassword(actualResetUser.trim(), actualNewPass.trim())
                if (success) {
                    // A successful reset leaves the dialog open with this message. The user closes
                    // it with the dismiss button or a dismiss request.
                    resetSuccess.value = "Password berhasil direset! Silakan login kembali."
                } else {
                    resetError.value = "Username / ID Member tidak ditemukan."
                }
            } else {
                // This case is reached when either field is empty or whitespace only, and the
                // repository is not called.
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
private fun ResetPasswordDismissButton(showForgotPasswordDialog: MutableState<Boolean>) {
    // Clearing the flag removes the dialog, and with it the field and message state remembered in
    // LoginScreen.
    TextButton(onClick = { showForgotPasswordDialog.value = false }) {
        Text("Reset Password", color = Color(0xFF22D3EE), fontWeight = FontWeight.Bold)
    }
}
