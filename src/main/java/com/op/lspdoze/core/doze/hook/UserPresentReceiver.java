/*
 * Registers one exported receiver for the user-unlock broadcast and calls
 * DozeDelayManager.onUserPresent on each delivery. install and uninstall are synchronized around a
 * shared receiver and registered flag. uninstall resets both so install can register again.
 */
package com.op.lspdoze.core.doze.hook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.op.lspdoze.core.doze.manager.DozeDelayManager;
import com.op.lspdoze.log.Log;

import androidx.core.content.ContextCompat;

public final class UserPresentReceiver {
    private static volatile boolean registered;
    private static BroadcastReceiver receiver;

    private UserPresentReceiver() {
    }

    public static synchronized void install(Context context) {
        if (context == null) {
            Log.w("Doze", "解锁广播注册失败：Context为空");
            return;
        }
        if (registered) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A null intent or a different action falls through without touching
                // DozeDelayManager.
                String action = intent != null ? intent.getAction() : null;
                if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    Log.i("Doze", "检测到用户解锁，取消待执行任务");
                    DozeDelayManager.get().onUserPresent();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
            // Set only on success, so a failed registration leaves install free to retry on its
            // next call.
            registered = true;
        } catch (Throwable t) {
            Log.e("Doze", "解锁广播注册失败", t);
        }
    }

    public static synchronized void uninstall(Context context) {
        // When nothing is registered or no Context is given, the fields are left as they are
        // rather than cleared.
        if (!registered || receiver == null || context == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
            Log.d("Doze", "已注销解锁广播");
        } catch (Throwable t) {
            Log.e("Doze", "注销解锁广播失败", t);
        } finally {
            receiver = null;
            registered = false;
        }
    }
}
