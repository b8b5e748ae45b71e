/*
 * Registers one exported screen-off receiver. On each screen-off it logs whether the device is
 * already idle, then asks DozeDelayManager to schedule, passing the stored class loader and the
 * receiving Context. install and uninstall are synchronized and share the receiver, the registered
 * flag and the class loader. install does nothing once a registration has succeeded. uninstall
 * always clears all three, so a later install can register again.
 */
package com.op.lspdoze.core.doze.hook;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.op.lspdoze.core.doze.manager.DozeDelayManager;
import com.op.lspdoze.log.Log;

import androidx.core.content.ContextCompat;

public final class ScreenOffReceiver {
    private static BroadcastReceiver receiver;
    private static boolean registered;
    private static ClassLoader classLoader;

    private ScreenOffReceiver() {
    }

    public static ClassLoader getClassLoader() {
        return classLoader;
    }

    public static synchronized void install(Context context, ClassLoader cl) {
        if (context == null) {
            Log.w("Doze", "息屏广播注册失败：Context为空");
            return;
        }
        // After a successful registration, later calls return here, so the class loader from the
        // first successful install is the one that stays.
        if (registered) {
            return;
        }
        classLoader = cl;
        receiver = new BroadcastReceiver() {
            @SuppressLint("ScheduleExactAlarm")
            @Override
            public void onReceive(Context c, Intent intent) {
                // A null intent gives a null action, and equals on the constant then returns
                // false, so such a delivery is ignored.
                String action = intent != null ? intent.getAction() : null;
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d("Doze", "检测到息屏事件");
                    try {
                        PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
                        // A missing PowerManager counts as not idle; this value is only logged and
                        // does not affect the scheduling call.
                        boolean isIdle = pm != null && pm.isDeviceIdleMode();
                        Log.d("Doze", "息屏前状态：isDeviceIdleMode=" + isIdle);
                        DozeDelayManager.get().schedule(getClassLoader(), c);
                    } catch (Throwable t) {
                        Log.e("Doze", "处理息屏事件异常", t);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        try {
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
            // The flag is set only after registration succeeds. If registerReceiver throws, a
            // later install retries with a new receiver and overwrites the class loader.
            registered = true;
        } catch (Throwable t) {
            Log.e("Doze", "息屏广播注册失败", t);
        }
    }

    public static synchronized void uninstall(Context context) {
        if (receiver != null && registered && context != null) {
            try {
                context.unregisterReceiver(receiver);
                Log.d("Doze", "已注销息屏广播");
            } catch (Throwable t) {
                Log.e("Doze", "注销息屏广播失败", t);
            }
        }
        // State is cleared even when unregistering was skipped or failed, so the next install
        // always registers afresh.
        receiver = null;
        registered = false;
        classLoader = null;
    }
}
