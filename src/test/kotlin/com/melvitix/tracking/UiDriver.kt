package com.melvitix.tracking

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Drives the app as a user would, under Robolectric: launches MainActivity after doing the host's
 * part (the Compose-resources provider, the backend setting), reads the semantics tree of every
 * window, clicks, types, and lets the main looper (and the backend threads) settle.
 */
class UiDriver {
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    fun launch(): UiDriver {
        Backend.start()
        Robolectric.setupContentProvider(org.jetbrains.compose.resources.AndroidContextProvider::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        launched += controller
        idle()
        return this
    }

    /**
     * Ends the activities still running, which cancels their compositions' coroutines (the real-time
     * delays among them), and runs what that leaves on the main looper.
     */
    fun closeAll() {
        launched.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        launched.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs what is due on the main looper, then lays out the Compose views (lazy lists compose their items then). */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        roots().forEach { it.measureAndLayoutForTest() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Advances the main looper's clock (Compose delays, polling). */
    fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun roots(): List<ViewRootForTest> {
        val out = mutableListOf<ViewRootForTest>()
        if (!::controller.isInitialized) return out
        fun walk(v: View) {
            if (v is ViewRootForTest) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { walk(it.window!!.decorView) }
        return out
    }

    fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        roots().forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    private fun SemanticsNode.strings(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun texts(): List<String> = nodes().flatMap { it.strings() }

    fun has(text: String) = texts().any { text in it }

    /** The [nth] node showing [text] that has [action]; a negative [nth] counts from the last (dialogs come last). */
    private fun find(text: String, action: androidx.compose.ui.semantics.SemanticsPropertyKey<*>, nth: Int): SemanticsNode =
        nodes().filter { n -> action in n.config && n.strings().any { text in it } }.let { it.getOrNull(if (nth < 0) it.size + nth else nth) }
            ?: fail("'$text' #$nth not found in ${texts()}") as Nothing

    /** Clicks the [nth] clickable node showing [text]. */
    fun click(text: String, nth: Int = 0): UiDriver {
        find(text, SemanticsActions.OnClick, nth).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        return this
    }

    /** Types into the [nth] text field whose label (or current text) contains [label]. */
    fun type(label: String, value: String, nth: Int = 0): UiDriver {
        find(label, SemanticsActions.SetText, nth).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
        return this
    }

    /** The current text of the [nth] field labelled [label]. */
    fun field(label: String, nth: Int = 0): String =
        find(label, SemanticsActions.SetText, nth).config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()

    /** Lets the main looper and the background threads work until [cond] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 8000, cond: () -> Boolean): UiDriver {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (cond()) return this
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what; screen: ${texts()}")
            Thread.sleep(30)
        }
    }

    fun waitFor(text: String) = waitUntil("'$text'") { has(text) }

    /** Lets the main looper and the background threads work for [millis]. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        idle()
    }

    companion object {
        private val launched = mutableListOf<ActivityController<MainActivity>>()
    }

    fun screenshot(file: File) {
        val decor = activity.window.decorView
        val bmp = android.graphics.Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
        decor.draw(android.graphics.Canvas(bmp))
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }
}
