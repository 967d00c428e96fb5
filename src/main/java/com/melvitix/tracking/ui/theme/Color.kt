/*
 * Accent colours shared by screens: green for success, red for errors.
 */
package com.melvitix.tracking.ui.theme

import androidx.compose.ui.graphics.Color

val GreenPrimary = Color(0xFF2E7D32)
val RedPrimary = Color(0xFFC62828)
