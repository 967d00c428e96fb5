@file:JvmName("MainActivityKt")

package com.melvitix.tracking

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * The preview renders App without permissions, Firebase or maps set up.
 */
@Preview
@Composable
fun AppAndroidPreview() {
    App()
}
