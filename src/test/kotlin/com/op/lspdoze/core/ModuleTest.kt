/*
 * Runs the module inside Robolectric through an LSPosed host and checks what it changes in each
 * process. Every test starts one or more processes, each with its own class loader, writes any
 * Settings.Global keys before the hooked class is constructed, and then reads private fields, the
 * scheduled alarms or the host's log by reflection. Broadcasts and alarms only take effect once
 * the main looper is idled, so broadcast and fire do that after every step. The file-log tests
 * share logDir, and cleanUp deletes it after each test.
 */
package com.op.lspdoze.core

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lsposed.host.LSPosedHost
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Instant
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/** The module loaded by the LSPosed stand-in from java_init.list, in the ROM stand-ins' processes. */
@RunWith(RobolectricTestRunner::class)
class ModuleTest {
    /**
     * The Robolectric application: its content resolver holds the Settings.Global values the
     * module reads, and its services hold the shadowed AlarmManager.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * The same loader is handed to every started process, and each start returns a separate
     * ClassLoader that the tests load the hooked classes through.
     */
    private val loader = javaClass.classLoader!!
    /**
     * host.log collects the lines the module writes, and the tests search it for fixed substrings.
     */
    private val host = LSPosedHost(loader)
    /**
     * This is a getter, so each access fetches the shadow of the current AlarmManager instead of
     * keeping one.
     */
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))
    /**
     * In file mode the module writes log.log, log.bak and .rotated here, and deleting the folder
     * after each test keeps one test's rotation marker away from the next.
     */
    private val logDir = File("/cache/LSPDoze")

    @After
    fun cleanUp() {
        logDir.deleteRecursively()
    }

    /**
     * Every value is stored as text through toString, so both 30 and "2" reach the module as
     * strings.
     */
    private fun put(key: String, value: Any) = Settings.Global.putString(context.contentResolver, key, value.toString())

    /**
     * Walks from the target's class up through its superclasses and reads the first declared field
     * with that name, so inherited private fields are found; firstNotNullOf throws if no class in
     * the chain declares it.
     */
    private fun field(target: Any, name: String): Any? =
        generateSequence<Class<*>>(target.javaClass) { it.superclass }.firstNotNullOf { c ->
            c.declaredFields.firstOrNull { it.name == name }
        }.apply { isAccessible = true }.get(target)

    /**
     * Loading through the process's own loader applies the hooks installed for that process. Only
     * the system server's instance logs "初始化完成".
     */
    private fun newController(process: ClassLoader): Any =
        process.loadClass("com.android.server.DeviceIdleController").getConstructor(Context::class.java).newInstance(context)

    private fun broadcast(action: String) {
        context.sendBroadcast(Intent(action))
        // Runs the receivers the module registered before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun fire(alarm: org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm) {
        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Both conditions are needed: aodFlagsStayOffOnOtherApiLevelsOrBrands shows that the flags
     * stay false if either the API level or the brand differs.
     */
    private fun supportedAodDevice() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 36)
        ShadowBuild.setBrand("OnePlus")
    }

    /**
     * Builds a fresh AodFeatureOption each call and runs loadAppFeature, so the two flags reflect
     * the device settings in force at that moment.
     */
    private fun aodFlags(process: ClassLoader): List<Any?> {
        val option = process.loadClass("com.oplusos.systemui.common.feature.AodFeatureOption").getConstructor().newInstance()
        option.javaClass.getMethod("loadAppFeature", Context::class.java).invoke(option, context)
        return listOf(field(option, "isDefaultOpenPanoramicAODAllDayFeatureEnable"), field(option, "isPanoramicAODAllDayFeatureEnable"))
    }

    /**
     * Calls the four overloads with the defaults 0-equivalent per type (none, false, 0L, "0"); the
     * aod process is expected to return 1, true, 1L and "1", and every other process the defaults
     * unchanged.
     */
    private fun allDaySupport(process: ClassLoader): List<Any?> {
        val utils = process.loadClass("com.oplus.aod.util.SettingsUtils")
        return listOf(
            utils.getMethod("getKeyAodAllDaySupportSettings", Context::class.java).invoke(null, context),
            utils.getMethod("getKeyAodAllDaySupportSettings", Context::class.java, Boolean::class.javaPrimitiveType).invoke(null, context, false),
            utils.getMethod("getKeyAodAllDaySupportSettings", Context::class.java, Long::class.javaPrimitiveType).invoke(null, context, 0L),
            utils.getMethod("getKeyAodAllDaySupportSettings", Context::class.java, String::class.java).invoke(null, context, "0"),
        )
    }

    @Test
    fun eachFeatureIsInstalledInItsOwnProcessOnly() {
        // Must run before the processes start and the option is loaded, otherwise the flags stay
        // false.
        supportedAodDevice()
        val system = host.startSystemServer(loader)
        val systemUi = host.startPackage("com.android.systemui", loader)
        val aod = host.startPackage("com.oplus.aod", loader)
        val other = host.startPackage("com.example.other", loader)
        // SystemUI also loads DeviceIdleController, but the test expects its construction to log
        // no init line.
        newController(systemUi)
        assertFalse(host.log.any { "初始化完成" in it })
        newController(system)
        assertTrue(host.log.any { "初始化完成" in it })
        assertEquals(listOf(true, true), aodFlags(systemUi))
        // The same feature flags stay off in the AOD app's own process, so the flags are set for
        // SystemUI alone.
        assertEquals(listOf(false, false), aodFlags(aod))
        assertEquals(listOf(1, true, 1L, "1"), allDaySupport(aod))
        assertEquals(listOf(0, false, 0L, "0"), allDaySupport(systemUi))
        assertEquals(listOf(0, false, 0L, "0"), allDaySupport(other))
    }

    @Test
    fun screenOffForcesDeepDozeAfterTheDelayAndChecksReenter() {
        put("lspdoze.doze.delay", 30)
        // The check delay is taken in minutes: "2" gives the alarm about 120 000 ms ahead that is
        // asserted below.
        put("lspdoze.doze.check.delay", "2")
        val controller = newController(host.startSystemServer(loader))
        broadcast(Intent.ACTION_SCREEN_OFF)
        val enter = alarms.peekNextScheduledAlarm()!!
        // A tolerance of 1 000 ms covers the time spent between scheduling and reading the clock,
        // so a 30 s delay must land within 29 000 to 31 000 ms.
        assertEquals(30_000.0, (enter.triggerAtTime - Instant.now().toEpochMilli()).toDouble(), 1_000.0)
        fire(enter)
        // After the enter alarm the test expects mState 5 with both mDeepEnabled and mForceIdle
        // set.
        assertEquals(5, field(controller, "mState"))
        assertEquals(true, field(controller, "mDeepEnabled"))
        assertEquals(true, field(controller, "mForceIdle"))
        // the device leaves idle; the regular status check (2 min) enters again
        controller.javaClass.getDeclaredMethod("exitForceIdleLocked").apply { isAccessible = true }.invoke(controller)
        // Exiting leaves exactly two alarms, and the later one by trigger time is the 2-minute
        // status check.
        val checks = alarms.scheduledAlarms.sortedBy { it.triggerAtTime }
        assertEquals(2, checks.size)
        assertEquals(120_000.0, (checks[1].triggerAtTime - Instant.now().toEpochMilli()).toDouble(), 1_000.0)
        fire(checks[1])
        assertEquals(5, field(controller, "mState"))
        // the chain goes on with the last interval; unlock cancels everything pending
        assertTrue(alarms.scheduledAlarms.isNotEmpty())
        broadcast(Intent.ACTION_USER_PRESENT)
        // USER_PRESENT must clear every pending alarm, not only the next one.
        assertEquals(emptyList<Any>(), alarms.scheduledAlarms)
    }

    @Test
    fun deepDozeWaitsForTheControllersLock() {
        val controller = newController(host.startSystemServer(loader))
        broadcast(Intent.ACTION_SCREEN_OFF)
        val held = CountDownLatch(1)
        // Written inside the thread and read only after join, which makes the write visible to the
        // test thread.
        var stateWhileHeld: Any? = null
        // one of the controller's own threads holds its monitor while the Doze alarm fires
        val controllerThread = thread {
            synchronized(controller) {
                held.countDown()
                Thread.sleep(500)
                stateWhileHeld = field(controller, "mState")
            }
        }
        // Waits until the thread holds the monitor, so the alarm fires while the lock is taken.
        held.await()
        fire(alarms.peekNextScheduledAlarm()!!)
        controllerThread.join()
        // mState was still 0 after 500 ms under the lock, so the alarm's work waited for the
        // monitor instead of changing state beside it; after join it reaches 5.
        assertEquals(0, stateWhileHeld)
        assertEquals(5, field(controller, "mState"))
    }

    @Test
    fun dozeHookSwitchedOffSchedulesNothing() {
        // With the Doze hook set to 0, a screen-off broadcast must leave no alarm scheduled.
        put("lspdoze.ishookdoze", 0)
        newController(host.startSystemServer(loader))
        broadcast(Intent.ACTION_SCREEN_OFF)
        assertEquals(emptyList<Any>(), alarms.scheduledAlarms)
    }

    @Test
    fun aodFlagsStayOffOnOtherApiLevelsOrBrands() {
        // Right brand but default API level: the flags stay off. The next step uses API 36 with
        // another brand, on the same process.
        ShadowBuild.setBrand("OnePlus")
        val systemUi = host.startPackage("com.android.systemui", loader)
        assertEquals(listOf(false, false), aodFlags(systemUi))
        supportedAodDevice()
        ShadowBuild.setBrand("google")
        assertEquals(listOf(false, false), aodFlags(systemUi))
        // the transition controller's flags are set whatever the device
        val companion = systemUi.loadClass("com.oplus.systemui.aod.display.SmoothTransitionController").getField("Companion").get(null)
        val controller = companion.javaClass.getMethod("getInstance", Context::class.java).invoke(companion, context)!!
        assertEquals(true, field(controller, "isSupportPanoramicAllDay"))
        assertEquals(true, field(controller, "isSupportPanoramicAllDayByPanelFeature"))
    }

    @Test
    fun logLevelFiltersTheLines() {
        put("lspdoze.log.level", "warn")
        newController(host.startSystemServer(loader))
        // The line announcing the level is logged even at WARN, while the init line and lines
        // starting "[调试]" are filtered out.
        assertTrue(host.log.any { "级别=WARN" in it })
        assertFalse(host.log.any { "初始化完成" in it || it.startsWith("[调试]") })
    }

    @Test
    fun fileModeWritesRotatesOncePerBootAndFallsBack() {
        put("lspdoze.log.mode", "file")
        logDir.mkdirs()
        File(logDir, "log.log").writeText("earlier boot\n")
        // An old log.log plus a .rotated marker holding "0" make the first process of this run
        // rotate the old log into log.bak.
        File(logDir, ".rotated").writeText("0")
        newController(host.startSystemServer(loader))
        assertEquals("earlier boot\n", File(logDir, "log.bak").readText())
        assertTrue("初始化完成" in File(logDir, "log.log").readText())
        // a second process of the same boot does not rotate again
        val second = LSPosedHost(loader)
        newController(second.startSystemServer(loader))
        assertEquals("earlier boot\n", File(logDir, "log.bak").readText())
        assertEquals(2, File(logDir, "log.log").readLines().count { "初始化完成" in it })
        // an unwritable log file falls back to the Xposed log
        File(logDir, "log.log").delete()
        // A directory in place of log.log makes the write fail, and the module must then report
        // "file 模式写入失败" and keep logging to the host log.
        File(logDir, "log.log").mkdir()
        val third = LSPosedHost(loader)
        newController(third.startSystemServer(loader))
        assertTrue(third.log.any { "file 模式写入失败" in it })
        assertTrue(third.log.any { "初始化完成" in it })
    }
}
