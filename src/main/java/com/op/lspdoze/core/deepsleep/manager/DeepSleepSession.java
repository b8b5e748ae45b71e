/*
 * Holds the state of one screen-off session: whether the screen is off, the latest non-null
 * Context, and a network switch snapshot captured at most once per session. beginScreenOff clears
 * any leftover snapshot only on the change from screen on to off, so repeated screen-off events
 * keep it. ensureNetworkSnapshot captures the snapshot the first time and reuses it afterwards.
 * markScreenOn only clears the flag and keeps the snapshot, which getNetworkSnapshot can still
 * read.
 */
package com.op.lspdoze.core.deepsleep.manager;

import android.content.Context;

import com.op.lspdoze.core.deepsleep.bridge.ControllerCenterProxy;
import com.op.lspdoze.log.Log;

final class DeepSleepSession {

    private static final String MODULE = "深度睡眠";

    /**
     * Volatile, so isScreenOff called from another thread sees the latest flag.
     */
    private volatile boolean screenOff;

    private Context context;

    private ControllerCenterProxy.NetworkSwitchSnapshot networkSnapshot;

    public void updateContext(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    public void beginScreenOff(Context context, String
        reason) {
        updateContext(context);
        if (!screenOff) {
            clearNetworkSnapshot(reason);
        }
        screenOff = true;
    }

    public void markScreenOn(Context context) {
        updateContext(context);
        screenOff = false;
    }

    public boolean isScreenOff() {
        return screenOff;
    }

    /**
     * controllerProxy is used only when no snapshot is held; if the capture yields null, the field
     * stays null and the next call captures again.
     */
    public void ensureNetworkSnapshot(
            ControllerCenterProxy controllerProxy,
            String reason) {
        if (networkSnapshot != null) {
            Log.d(MODULE, reason + "：复用会话网络状态 " + networkSnapshot);
            return;
        }
        networkSnapshot = controllerProxy.captureCurrentNetworkSwitchSnapshot();
        Log.i(MODULE, reason + "：记录会话网络状态 " + networkSnapshot);
    }

    public void clearNetworkSnapshot(String reason) {
        if (networkSnapshot != null) {
            Log.i(MODULE, reason + "：清理会话网络状态 " + networkSnapshot);
        } else {
            Log.d(MODULE, reason + "：会话网络状态已为空");
        }
        networkSnapshot = null;
    }

    public Context getContext() {
        return context;
    }

    public ControllerCenterProxy.NetworkSwitchSnapshot getNetworkSnapshot() {
        return networkSnapshot;
    }
}
