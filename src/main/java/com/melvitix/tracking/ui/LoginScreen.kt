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
import com.melvitix.tracking.Res
import com.melvitix.tracking.plp_logo
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import kotlin.time.Duration.Companion.seconds

@Composable
fun LoginScreen(onLoginSuccess: () -> Unit, onNavigateToRegister: () -> Unit) {
    val usernameInput = remember { mutableStateOf("") }
    val passwordInput = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isCheckingAccount = remember { mutableStateOf(false) }

    val showForgotPasswordDialog = remember { mutableStateOf(false) }
    val showDemoExpiredDialog = remember { mutableStateOf(false) }

    val keyboardController = LocalSoftwareKeyboardController.current
    val uriHandler = LocalUriHandler.current
    val scrollState = rememberScrollState()

    // Give up the account check if the server has not answered within 10 seconds
    LaunchedEffect(isCheckingAccount.value) {
        // The effect is keyed on this flag, so setting it to false cancels the pending delay, and
        // each new check starts a fresh 10-second window.
        if (isCheckingAccount.value) {
            delay(10.seconds)
            // This re-check makes sure the timeout never overwrites a result that the check
            // already produced.
            if (isCheckingAccount.value) {
                isCheckingAccount.value = false
                errorMessage.value = "Koneksi server lambat. Silakan periksa jaringan Anda dan coba lagi."
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF0277BD),
                        Color(0xFF004080),
                        Color(0xFF001F3F)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // `fillMaxSize` comes before `verticalScroll`, so the column fills the screen and centers
        // the card when it fits. When the card is taller than the screen, for example with the
        // keyboard open, it scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // `widthIn(max = 420.dp)` comes first and caps the width. On a 600dp screen the card
            // is 420dp wide, and on a 360dp screen it takes the full width minus the 16dp side
            // padding.
            Column(
                modifier = Modifier
                    .widthIn(max = 420.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(4.dp))

                // Clipping before the background keeps the white fill circular. The 8dp padding
                // comes last, so it insets the logo inside the border rather than shrinking the
                // circle.
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .clip(CircleShape)
                        .background(Color.White)
                        .shadow(elevation = 8.dp, shape = CircleShape)
                        .border(2.dp, Color(0xFFFFB300), CircleShape)
                        .padding(8.dp),
                    contentAlignment = Alignment.Center
                ) {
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

                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(elevation = 12.dp, shape = RoundedCornerShape(20.dp)),
                    shape = RoundedCornerShape(20.dp),
                    color = Color.White
                ) {
                    // The form gets the state holders themselves rather than their values. Its
                    // writes then reach the timeout effect and the two dialogs below, which read
                    // the same holders.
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

    // The dialogs sit outside the Box. They are drawn in their own window above the login screen
    // and do not affect its layout or scrolling.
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
        // These are remembered inside the `if`, so they leave composition when the dialog closes.
        // Each time the dialog reopens, the fields, error and success message start empty.
        val resetUser = remember { mutableStateOf("") }
        val newPass = remember { mutableStateOf("") }
        val resetError = remember { mutableStateOf<String?>(null) }
        val resetSuccess = remember { mutableStateOf<String?>(null) }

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
