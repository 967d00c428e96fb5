package com.melvitix.tracking

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The fleet's ocean blue: top bar and main buttons. */
val PLP_OceanBlue = Color(0xFF0277BD)

/** The app's root: the theme around the root content. */
@Composable
fun App() {
    MaterialTheme(content = AppContent.root)
}
