/*
 * Keeps a single process-wide ACTION_SCREEN_OFF receiver. On each screen-off it logs the idle
 * state, installs the unlock receiver and reschedules deep Doze through DozeDelayManager. The
 * static receiver, the registered flag and the ClassLoader are shared state, changed only inside
 * the synchronized install and uninstall. The receiver reads the ClassLoader saved at install each
 * time it fires, and uninstall resets all three so that a later install registers afresh.
 */
package com.op.lspdoze.core.hook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.op.lspdoze.core.manager.DozeDelayManager;
import com.op.lspdoze.log.Log;

/**
 * ACTION_SCREEN_OFF 广播接收器。
 * 收到息屏广播时重新触发深度 Doze 和状态检查机制。
 */
public final class ScreenOffReceiver {

    private static BroadcastReceiver receiver;
    private static boolean registered;
    private static ClassLoader classLoader;

    private ScreenOffReceiver() {
    }

    /**
     * 获取当前的 ClassLoader（供内部 BroadcastReceiver 使用）。
     */
    public static ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * 注册 ACTION_SCREEN_OFF 广播接收器。
     *
     * @param context 用于注册广播接收器的 Context
     * @param cl      用于反射加载与代理调用的 ClassLoader
     */
    public static synchronized void install(Context context, ClassLoader cl) {
        if (context == null) {
            Log.w("ACTION_SCREEN_OFF注册失败：Context为空");
            return;
        }
        // While a receiver is registered, a second install does nothing, so the first caller's
        // Context and ClassLoader stay in use. If registration threw, the flag stays false and the
        // next call retries.
        if (registered) {
            return;
        }
        classLoader = cl;

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String action = intent == null ? null : intent.getAction();
                // Only screen-off intents act here; a null intent gives a null action, which
                // equals rejects.
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d("检测到息屏事件（ACTION_SCREEN_OFF）");
                    try {
                        // 记录息屏前状态
                        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
                        boolean beforeMode = (pm != null) && pm.isDeviceIdleMode();
                        Log.d("深度Doze前状态：isDeviceIdleMode=" + beforeMode);

                        // 注册 ACTION_USER_PRESENT 接收器
                        UserPresentReceiver.install(ctx);

                        // 延迟后重新进入深度 Doze
                        DozeDelayManager.get().schedule(getClassLoader(), ctx);
                    } catch (Throwable t) {
                        Log.e("处理息屏事件异常", t);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        try {
            context.registerReceiver(receiver, filter);
            registered = true;
            Log.d("已注册 ACTION_SCREEN_OFF 广播接收器");
        } catch (Throwable t) {
            Log.e("ACTION_SCREEN_OFF广播接收器注册失败", t);
        }
    }

    /**
     * 注销 ACTION_SCREEN_OFF 广播接收器。
     *
     * @param context 用于注销广播接收器的 Context
     */
    public static synchronized void uninstall(Context context) {
        // Unregistering needs a Context and a live registration. The fields below are cleared
        // either way, so a skipped or failed unregister still lets install register again.
        if (receiver != null && registered && context != null) {
            try {
                context.unregisterReceiver(receiver);
                Log.d("已注销 ACTION_SCREEN_OFF 广播接收器");
            } catch (Throwable t) {
                Log.e("注销 ACTION_SCREEN_OFF 广播接收器失败", t);
            }
        }
        receiver = null;
        registered = false;
        classLoader = null;
    }
}
