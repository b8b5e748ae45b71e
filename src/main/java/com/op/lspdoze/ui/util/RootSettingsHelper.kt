package com.op.lspdoze.ui.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads and writes Settings.Global through root: `su -c "settings get|put global KEY [VALUE]"`.
 * `settings get` prints `null` for an unset key, and the readers then return their default.
 */
object RootSettingsHelper {
    /** Output of the command, or null when su refuses or the command fails. */
    private suspend fun runAsRoot(command: String): String? =
        withContext(Dispatchers.IO) {
            try {
                val process = ProcessBuilder("su", "-c", command).start()
                val output = process.inputStream.bufferedReader().readText().trim()
                if (process.waitFor() == 0) output else null
            } catch (e: Exception) {
                null
            }
        }

    private fun quote(value: String): String = "'" + value.replace("'", "'\\''") + "'"

    suspend fun hasRoot(): Boolean = runAsRoot("id") != null

    suspend fun getString(key: String, defaultValue: String): String {
        val value = runAsRoot("settings get global ${quote(key)}")
        return if (value == null || value == "null") defaultValue else value
    }

    suspend fun getInt(key: String, defaultValue: Int): Int =
        getString(key, defaultValue.toString()).toIntOrNull() ?: defaultValue

    suspend fun putString(key: String, value: String): Boolean =
        runAsRoot("settings put global ${quote(key)} ${quote(value)}") != null

    suspend fun putInt(key: String, value: Int): Boolean = putString(key, value.toString())
}
