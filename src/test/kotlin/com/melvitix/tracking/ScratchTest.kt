package com.melvitix.tracking

import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScratchTest : AppTest() {
    @Test
    fun scratch() {
        launchLoggedIn("RDM-001")
        ui.click("Chat")
        println("TEXTS1 " + ui.texts())
        println("MSGS " + com.melvitix.tracking.data.ChatRepository.getMessages())
        ui.settle(1500)
        println("TEXTS2 " + ui.texts())
        ui.screenshot(File("target/scratch.png"))
        fun dump(n: androidx.compose.ui.semantics.SemanticsNode, d: Int) { println("NODE " + "  ".repeat(d) + n.id + " " + n.config.toString().take(150)); n.children.forEach { dump(it, d + 1) } }
        val root = ui.activity.window.decorView
        fun walk(v: android.view.View) { if (v is androidx.compose.ui.platform.ViewRootForTest) { dump(v.semanticsOwner.rootSemanticsNode, 0); println("UNMERGED"); dump(v.semanticsOwner.unmergedRootSemanticsNode, 0) }; if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(root)
    }
}
