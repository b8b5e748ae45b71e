package com.op.lspdoze.run

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.lsposed.host.LSPosedHost
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host's part and no more: starts the module as LSPosed would, lets the system server create
 * DeviceIdleController and the battery app its ControllerCenter, turns the screen off, fires the alarms that fall due and prints the
 * module's log. Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceExample {
    @Test
    fun run() {
        val context: Application = ApplicationProvider.getApplicationContext()
        val loader = javaClass.classLoader!!
        val host = LSPosedHost(loader)
        val system = host.startSystemServer(loader)
        val battery = host.startPackage("com.oplus.battery", loader)
        for (pkg in listOf("com.android.systemui", "com.oplus.aod")) host.startPackage(pkg, loader)
        // WiFi on but not connected to a network: no checked scene blocks deep sleep
        context.getSystemService(WifiManager::class.java)!!.isWifiEnabled = true
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        battery.loadClass("com.oplus.deepsleep.ControllerCenter").getMethod("getInstance", Context::class.java).invoke(null, context)
        system.loadClass("com.android.server.DeviceIdleController").getConstructor(Context::class.java).newInstance(context)
        shadowOf(context.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        context.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        repeat(6) {
            val next = alarms.peekNextScheduledAlarm() ?: return@repeat
            alarms.fireAlarm(next)
            looper.idle()
        }
        Thread.sleep(1000) // the module logs the status it entered with half a second later, on a thread of its own
        println("---- module log ----")
        host.log.forEach(::println)
    }
}
