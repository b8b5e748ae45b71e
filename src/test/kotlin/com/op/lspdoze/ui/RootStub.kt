package com.op.lspdoze.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Rule
import java.io.File

/** The folder of the su and settings stand-ins (stubs/bin), which the build puts on PATH. */
object RootStub {
    val dir = File(System.getenv("LSPDOZE_STUB_DIR") ?: error("LSPDOZE_STUB_DIR is not set"))

    fun reset(vararg stored: Pair<String, String>) {
        dir.deleteRecursively()
        dir.mkdirs()
        File(dir, "settings-global").writeText(stored.joinToString("") { (k, v) -> "$k=$v\n" })
    }

    /** The stored Settings.Global value, as `settings get` prints it. */
    fun get(key: String): String? =
        File(dir, "settings-global").readLines().firstOrNull { it.startsWith("$key=") }?.substringAfter('=')

    fun flag(name: String, on: Boolean) {
        File(dir, name).apply { if (on) writeText("") else delete() }
    }
}

/** Starts MainActivity as a launcher does, over the root stand-ins, and closes it after each test. */
abstract class SettingsAppTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun close() {
        scenario?.close()
        RootStub.flag("su.deny", false)
    }

    protected fun startApp() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }
}
