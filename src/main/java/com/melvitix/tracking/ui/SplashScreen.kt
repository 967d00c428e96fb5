/*
 * Shows a logo and the app name on a solid background. A coroutine tied to the composition waits
 * two seconds and then calls onFinished.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.Res
import com.melvitix.tracking.rdm_logo
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import kotlin.time.Duration.Companion.seconds

/** The app's logo and name for two seconds, then onFinished. */
@Composable
fun SplashScreen(onFinished: () -> Unit) {
    // The Unit key starts this coroutine once when the splash enters composition, and
    // recomposition does not restart it. If the splash leaves composition before two seconds, the
    // coroutine is cancelled and onFinished is not called.
    LaunchedEffect(Unit) {
        delay(2.seconds)
        onFinished()
    }
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF004080)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(Res.drawable.rdm_logo), contentDescription = "App Logo", modifier = Modifier.size(96.dp))
        Spacer(Modifier.height(16.dp))
        Text("RDM POSITION", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Black)
        Text("Fleet Tracking & Draft Survey", color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
    }
}
