package com.op.lspdoze.ui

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
