package com.melvitix.tracking

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start (not part of the test run): the host's part under Robolectric. UiDriver creates
 * the Compose-resources provider, points the app's backend setting at the stand-in that start.sh
 * started (PLP_API_BASE) and launches MainActivity; this lets it settle, prints the texts each
 * screen shows and writes target/app-<screen>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        val ui = UiDriver().launch()
        println("== Splash ==\n" + ui.texts().joinToString("\n"))
        ui.screenshot(File("target/app-splash.png"))
        ui.settle(3000)
        println("== After the splash ==\n" + ui.texts().joinToString("\n"))
        ui.screenshot(File("target/app-start.png"))
    }
}
