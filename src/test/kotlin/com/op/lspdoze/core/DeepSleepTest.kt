package com.op.lspdoze.core

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.lsposed.host.LSPosedHost
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.time.Instant

/** Deep sleep driven through the battery app's ControllerCenter stand-in, the module loaded by the LSPosed stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeepSleepTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val loader = javaClass.classLoader!!
    private val host = LSPosedHost(loader)
    private val battery = host.startPackage("com.oplus.battery", loader)
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val wifi get() = context.getSystemService(WifiManager::class.java)!!
    private val telephony get() = context.getSystemService(TelephonyManager::class.java)!!
    private lateinit var cc: Any
    private var chatUid = 0

    @Before
    fun setUp() {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.chat"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.chat"; uid = 10123 }
        })
        chatUid = context.packageManager.getPackageUid("com.example.chat", 0)
        wifi.isWifiEnabled = true
        // WiFi on but not connected to a network
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        shadowOf(telephony).setDataEnabled(true)
        cc = battery.loadClass("com.oplus.deepsleep.ControllerCenter").getMethod("getInstance", Context::class.java).invoke(null, context)!!
    }

    private fun put(key: String, value: Any) = Settings.Global.putString(context.contentResolver, key, value.toString())

    private fun get(name: String): Any? = cc.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(cc)

    private fun set(name: String, value: Any?) = cc.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(cc, value)

    private fun rom(name: String, vararg args: Any): Any? =
        cc.javaClass.declaredMethods.first { it.name == name && it.parameterCount == args.size }.apply { isAccessible = true }.invoke(cc, *args)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun screen(on: Boolean) {
        shadowOf(context.getSystemService(PowerManager::class.java)).setIsInteractive(on)
        context.sendBroadcast(Intent(if (on) Intent.ACTION_SCREEN_ON else Intent.ACTION_SCREEN_OFF))
        idle()
    }

    private fun alarm(action: String): ShadowAlarmManager.ScheduledAlarm =
        alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == action }

    private fun fire(action: String) {
        alarms.fireAlarm(alarm(action))
        idle()
    }

    private fun secondsAhead(action: String) = (alarm(action).triggerAtMs - Instant.now().toEpochMilli()) / 1000.0

    private fun enterDeepSleep() {
        screen(false)
        fire("com.op.lspdoze.ENTER_DEEP_SLEEP")
        assertEquals(4, get("mStatus"))
    }

    @Test
    fun screenOffEntersAfterTheDelayAndScreenOnExitsAndRestores() {
        put("lspdoze.deepsleep.delay", 20)
        put("lspdoze.deepsleep.whitelist", "com.example.chat")
        put("lspdoze.deepsleep.lowpower", 1)
        screen(false)
        assertEquals(20.0, secondsAhead("com.op.lspdoze.ENTER_DEEP_SLEEP"), 1.0)
        fire("com.op.lspdoze.ENTER_DEEP_SLEEP")
        assertEquals(4, get("mStatus"))
        assertEquals(listOf("com.example.chat"), get("mListNeedPkgDisconnet"))
        assertEquals(listOf(chatUid.toString()), get("mListNeedUidDisconnet"))
        assertEquals(3, get("mNetWorkSwitchState"))
        assertFalse(wifi.isWifiEnabled || telephony.isDataEnabled)
        assertEquals(1, Settings.Global.getInt(context.contentResolver, "low_power"))
        assertEquals(60.0, secondsAhead("com.op.lspdoze.DEEP_SLEEP_STATUS_CHECK"), 1.0)

        screen(true)
        assertEquals(0, get("mStatus"))
        assertTrue(wifi.isWifiEnabled && telephony.isDataEnabled)
        assertEquals(0, Settings.Global.getInt(context.contentResolver, "low_power"))
        assertEquals(5.0, secondsAhead("com.op.lspdoze.SCREEN_ON_CHECK"), 1.0)
        assertEquals(listOf("com.op.lspdoze.SCREEN_ON_CHECK"), alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.action })
    }

    @Test
    fun aBlockingSceneRetriesInThreeMinutesAndTheAlternativeEntrySkipsTheChecks() {
        set("mIsVoiceCallStateOn", true)
        screen(false)
        fire("com.op.lspdoze.ENTER_DEEP_SLEEP")
        assertEquals(1, get("mStatus"))
        assertEquals(180.0, secondsAhead("com.op.lspdoze.SCENE_RETRY"), 1.0)

        put("lspdoze.deepsleep.alternative_enter_method", 1)
        fire("com.op.lspdoze.SCENE_RETRY")
        // stepStatusInactiveLocked: sensing, with the ROM's timer moved to now
        assertEquals(2, get("mStatus"))
        assertEquals(0.0, ((get("mAlarmTime") as Long) - Instant.now().toEpochMilli()) / 1000.0, 1.0)
        rom("stepDeepSleepLocked")
        assertEquals(4, get("mStatus"))
    }

    @Test
    fun exitIntercepts() {
        enterDeepSleep()
        rom("turnToStatusActiveLocked", false)
        idle()
        assertEquals(4, get("mStatus"))
        assertEquals(5.0, secondsAhead("com.op.lspdoze.INTERCEPT_CHECK"), 1.0)

        // motion (with intercept-all off, so an exit that passes is not caught by the hook above):
        // status 2 needs 6 detections, statuses 3 to 5 need 3; an intercept resets the counter
        put("lspdoze.deepsleep.intercept.all", 0)
        for ((status, count, after) in listOf(Triple(2, 5, 2), Triple(4, 2, 4), Triple(2, 4, 0))) {
            set("mStatus", status)
            set("mCntMotionDetected", count)
            rom("onSignificantMotion")
            assertEquals(after, get("mStatus"))
            if (after != 0) assertEquals(0, get("mCntMotionDetected"))
        }

        // 4 -> 1 re-enters deep sleep; stepDeepSleepLocked at 4 is skipped
        enterDeepSleep()
        rom("changeStatus", 1)
        assertEquals(1, get("mStatus"))
        idle()
        assertEquals(4, get("mStatus"))
        rom("stepDeepSleepLocked")
        assertEquals(4, get("mStatus"))

        put("lspdoze.ishookdeepsleep", 0)
        rom("stepDeepSleepLocked")
        assertEquals(0, get("mStatus"))
    }

    @Test
    fun captureHooksDoWhatTheySayAndNoMore() {
        put("lspdoze.deepsleep.whitelist", " a.b, ,com.android.phone")
        val utils = get("mUtils")!!
        val whitelist = utils.javaClass.getMethod("getDeepSleepWhiteList", Context::class.java, List::class.java)
            .invoke(utils, context, mutableListOf<String>())
        assertEquals(listOf("com.android.phone", "a.b"), whitelist)

        set("mListNeedPkgDisconnet", mutableListOf("com.example.chat"))
        assertTrue(chatUid.toString() in rom("determineNetWorkWhiteUidList") as List<*>)
        put("lspdoze.deepsleep.alternative_enter_method", 1)
        assertFalse(chatUid.toString() in rom("determineNetWorkWhiteUidList") as List<*>)

        put("lspdoze.deepsleep.intercept_disable_network", 1)
        rom("disableNetWork", true)
        assertTrue(wifi.isWifiEnabled)

        assertEquals(false, rom("isUseNetworkDisableWhiteList"))
        put("lspdoze.deepsleep.force_uid_disconnect", 1)
        assertEquals(true, rom("isNeedUidDisconnectNetwork"))
        assertEquals(true, rom("isUseNetworkDisableWhiteList"))

        assertEquals(false, rom("isInSleepDuration"))
        assertEquals(true, rom("isSimCardInsert", 0))
        screen(false)
        assertEquals(true, rom("isInSleepDuration"))
        // the window is widened and the SIM reported absent only under stepStatusInactiveLocked
        rom("stepStatusInactiveLocked", 10L)
        assertEquals(Long.MIN_VALUE, get("mPredictedSleepStartTime"))
        assertEquals(2, get("mStatus"))
        assertEquals(true, rom("isSimCardInsert", 0))

        // under enterDeepSleepLocked the timer is dropped and motion is not registered
        val before = get("mAlarmTime")
        rom("enterDeepSleepLocked")
        assertEquals(before, get("mAlarmTime"))
        assertEquals(false, get("mMotionRegistered"))
        assertEquals(4, Settings.System.getInt(context.contentResolver, "deep_sleep_dis_net_type"))
    }
}
