/*
 * Routes a hooked call to an interceptor by id and passes along the target given at construction.
 * Ids 0 to 3 cover the four deep-sleep hooks, and any other id goes to the AOD all-day-support
 * handler.
 */
package com.op.lspdoze.core.deepsleep.hook;

import android.content.Context;

import com.op.lspdoze.core.aod.hook.OplusAodHook;

import io.github.libxposed.api.XposedInterface;

public final class HookDispatcher implements XposedInterface.Hooker {
    public final int hookId;
    /**
     * The target is cast according to the id: a Context for ids 0 to 3 and a ClassLoader
     * otherwise, so a mismatched pair fails with ClassCastException.
     */
    public final Object target;

    public HookDispatcher(int hookId, Object target) {
        this.hookId = hookId;
        this.target = target;
    }

    @Override
    public Object intercept(XposedInterface.Chain chain) {
        switch (hookId) {
            case 0:
                return ExitDeepSleepHook.interceptTurnToActive((Context) target, chain);
            case 1:
                return ExitDeepSleepHook.interceptSignificantMotion((Context) target, chain);
            case 2:
                return ExitDeepSleepHook.interceptChangeStatus((Context) target, chain);
            case 3:
                return ExitDeepSleepHook.interceptStepDeepSleep((Context) target, chain);
            default:
                return OplusAodHook.interceptAllDaySupportSettings((ClassLoader) target, chain);
        }
    }
}
