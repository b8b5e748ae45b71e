/*
 * Registers one runtime receiver for screen-off and screen-on broadcasts and forwards them to the
 * DeepSleepManager singleton. Screen-off schedules entry into deep sleep, and screen-on hands the
 * event to the manager's screen-on path. The static flag and receiver live for the whole process,
 * so install needs a non-null context and only the first successful call registers anything.
 */
package com.op.lspdoze.core.deepsleep.hook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.op.lspdoze.core.deepsleep.manager.DeepSleepManager;
import com.op.lspdoze.log.Log;

import androidx.core.content.ContextCompat;

/**
 * 深度睡眠屏幕状态广播接收器。
 *
 * 监听熄屏 (SCREEN_OFF) 和亮屏 (SCREEN_ON) 事件:
 * - 熄屏 → 调度进入深度睡眠
 * - 亮屏 → 交由 DeepSleepManager 处理亮屏
 */
public final class DeepSleepScreenReceiver {

    private static final String MODULE = "深度睡眠";

    /**
     * Becomes true only after registerReceiver returns, so if a call fails to register, the next
     * install tries again.
     */
    private static boolean registered;
    private static BroadcastReceiver receiver;

    private DeepSleepScreenReceiver() {}

    /**
     * 注册熄屏/亮屏广播接收器，重复调用时只注册一次。
     */
    public static synchronized void install(Context context) {
        if (context == null) {
            Log.w(MODULE, "注册失败：Context 为空");
            return;
        }
        if (registered) return;

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d(MODULE, "检测到息屏事件");
                    // Each handler catches everything, so a manager failure is logged instead of
                    // escaping onReceive.
                    try {
                        DeepSleepManager.get().scheduleEnter(ctx);
                    } catch (Throwable t) {
                        Log.e(MODULE, "处理息屏事件异常", t);
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    Log.d(MODULE, "检测到亮屏事件");
                    try {
                        DeepSleepManager.get().onScreenOn(ctx);
                    } catch (Throwable t) {
                        Log.e(MODULE, "处理亮屏事件异常", t);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);

        try {
            // ContextCompat.registerReceiver requires an explicit exported flag. Because install
            // is synchronized, two concurrent calls cannot both get past the registered check and
            // register twice.
            ContextCompat.registerReceiver(
                context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
            registered = true;
            Log.i(MODULE, "息屏/亮屏广播接收器注册成功");
        } catch (Throwable t) {
            Log.e(MODULE, "广播接收器注册失败", t);
        }
    }

}
