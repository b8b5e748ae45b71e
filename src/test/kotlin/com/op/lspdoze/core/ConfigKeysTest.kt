package com.op.lspdoze.core

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.op.lspdoze.core.config.ConfigKeys
import com.op.lspdoze.log.Log
import io.github.libxposed.api.XposedInterface
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules every hook reads its settings by, through Settings.Global as the hooks read them. */
@RunWith(RobolectricTestRunner::class)
class ConfigKeysTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        Log.setFramework(object : XposedInterface {
            override fun hook(origin: java.lang.reflect.Executable) = error("no hooks here")
            override fun log(priority: Int, tag: String, msg: String) {}
        })
    }

    private fun intervals(stored: String?): IntArray {
        Settings.Global.putString(context.contentResolver, ConfigKeys.DOZE_CHECK_INTERVALS, stored)
        return ConfigKeys.resolveCheckIntervalsConfig(context, ConfigKeys.DOZE_CHECK_INTERVALS, "test")
    }

    @Test
    fun checkIntervalsDropBracketsBlanksAndNonPositiveValues() {
        assertArrayEquals(intArrayOf(1, 5, 30), intervals("[1, 5, 30]"))
        assertArrayEquals(intArrayOf(5, 5), intervals("0,5,,5,-1,"))
        val defaults = intArrayOf(1, 5, 30, 60)
        assertArrayEquals(defaults, intervals(null))
        assertArrayEquals(defaults, intervals("  "))
        assertArrayEquals(defaults, intervals("0,-3"))
        // one non-numeric part drops the whole list
        assertArrayEquals(defaults, intervals("1,x,5"))
        assertArrayEquals(defaults, ConfigKeys.resolveCheckIntervalsConfig(null, ConfigKeys.DOZE_CHECK_INTERVALS, "test"))
    }

    @Test
    fun delayFallsBackToDefaultWhenUnsetZeroOrNegative() {
        val resolver = context.contentResolver
        assertEquals(60_000L, ConfigKeys.resolveDelayMsConfig(context, ConfigKeys.DEEPSLEEP_DELAY, "test"))
        Settings.Global.putInt(resolver, ConfigKeys.DEEPSLEEP_DELAY, 0)
        assertEquals(60_000L, ConfigKeys.resolveDelayMsConfig(context, ConfigKeys.DEEPSLEEP_DELAY, "test"))
        Settings.Global.putInt(resolver, ConfigKeys.DOZE_DELAY, -5)
        assertEquals(60_000L, ConfigKeys.resolveDelayMsConfig(context, ConfigKeys.DOZE_DELAY, "test"))
        Settings.Global.putInt(resolver, ConfigKeys.DOZE_DELAY, 3_000_000)
        assertEquals(3_000_000_000L, ConfigKeys.resolveDelayMsConfig(context, ConfigKeys.DOZE_DELAY, "test"))
    }

    @Test
    fun onlyAStoredOneReadsAsTrue() {
        val resolver = context.contentResolver
        val key = ConfigKeys.DEEPSLEEP_LOWPOWER
        assertEquals(true, ConfigKeys.getBoolConfig(context, key, true))
        for ((stored, expected) in listOf("1" to true, "2" to false, "-1" to false, "0" to false, "yes" to true)) {
            Settings.Global.putString(resolver, key, stored)
            // a non-numeric value reads as the default
            assertEquals(stored, expected, ConfigKeys.getBoolConfig(context, key, true))
        }
        assertEquals(false, ConfigKeys.getBoolConfig(null, key, false))
        // an empty stored string is returned as is; only an absent key gives the default
        Settings.Global.putString(resolver, ConfigKeys.DEEPSLEEP_WHITELIST, "")
        assertEquals("", ConfigKeys.getStrConfig(context, ConfigKeys.DEEPSLEEP_WHITELIST, "x"))
        assertEquals("x", ConfigKeys.getStrConfig(context, ConfigKeys.LOG_MODE, "x"))
    }
}
