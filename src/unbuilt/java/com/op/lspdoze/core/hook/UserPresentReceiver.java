/*
 * Keeps one process-wide ACTION_USER_PRESENT receiver whose only job is to tell DozeDelayManager
 * that the user unlocked. That call cancels the pending deep Doze, stops the status checks and
 * releases the wake lock. install is called on every screen-off and sleep event, so the registered
 * flag turns repeated calls into no-ops. uninstall clears the flag so that the next install
 * registers again.
 */
package com.op.lspdoze.core.hook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.op.lspdoze.core.manager.DozeDelayManager;
import com.op.lspdoze.log.Log;

/**
 * ACTION_USER_PRESENT 广播接收器。
 * 用于在用户解锁设备时取消等待中的深度Doze触发和状态检查。
 */
public final class UserPresentReceiver {

    private static BroadcastReceiver receiver;
    private static volatile boolean registered;

    private UserPresentReceiver() {
    }

    /**
     * 注册 ACTION_USER_PRESENT 广播接收器。
     *
     * @param context 用于注册广播接收器的 Context
     */
    public static synchronized void install(Context context) {
        if (context == null) {
            Log.w("ACTION_USER_PRESENT注册失败：Context为空");
            return;
        }
        // Returning here keeps exactly one receiver across repeated events. If registerReceiver
        // threw, registered stays false and a later call retries.
        if (registered) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String action = intent == null ? null : intent.getAction();
                if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    Log.i("检测到用户已解锁（ACTION_USER_PRESENT），取消等待中的深度Doze和状态检查");
                    DozeDelayManager.get().onUserPresent();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            context.registerReceiver(receiver, filter);
            registered = true;
            Log.d("已注册 ACTION_USER_PRESENT 广播接收器");
        } catch (Throwable t) {
            Log.e("ACTION_USER_PRESENT广播接收器注册失败", t);
        }
    }

    /**
     * 注销 ACTION_USER_PRESENT 广播接收器。
     *
     * @param context 用于注销广播接收器的 Context
     */
    public static synchronized void uninstall(Context context) {
        // With a null Context or no registration, the fields are left as they are. Otherwise the
        // finally block clears them even if unregisterReceiver throws.
        if (registered && receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
                Log.d("已反注册 ACTION_USER_PRESENT 广播接收器");
            } catch (Throwable t) {
                Log.e("ACTION_USER_PRESENT广播接收器取消失败", t);
            } finally {
                receiver = null;
                registered = false;
            }
        }
    }
}
