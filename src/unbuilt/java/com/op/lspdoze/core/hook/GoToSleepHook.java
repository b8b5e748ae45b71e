/*
 * Hooks PowerManagerService's binder goToSleep(long, int, int) so that each sleep request starts
 * the delayed deep-Doze flow. After the original call returns, the hook reaches the outer service
 * through this$0 and takes its Context. It then logs the current idle state, registers the unlock
 * receiver and asks DozeDelayManager to schedule deep Doze. Exceptions in the install or in the
 * hook body are logged and not rethrown, so goToSleep itself completes as before.
 */
package com.op.lspdoze.core.hook;

import android.content.Context;
import android.os.PowerManager;

import com.op.lspdoze.core.manager.DozeDelayManager;
import com.op.lspdoze.log.Log;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

/**
 * 在 PowerManager BinderService#goToSleep 调用后注册解锁广播接收器并延迟触发深度Doze。
 */
public final class GoToSleepHook {

    private GoToSleepHook() {
    }

    /**
     * 安装 goToSleep Hook：在 before 中记录，after 中注册广播并调度深度 Doze。
     */
    public static void install(final ClassLoader classLoader) {
        try {
            final String serviceClass = "com.android.server.power.PowerManagerService$BinderService";
            XC_MethodHook hook = new XC_MethodHook() {
                @Override
                protected void beforeHookedMethod(MethodHookParam param) {
                    // The arguments are unboxed in the order of the hooked signature (event time,
                    // reason, flags), and only reason is logged.
                    long eventTime = (Long) param.args[0];
                    int reason = (Integer) param.args[1];
                    int flags = (Integer) param.args[2];
                    Log.d("即将进入休眠（reason=" + reason + "）");
                }

                @Override
                protected void afterHookedMethod(MethodHookParam param) {
                    Log.d("已调用 goToSleep，将进入延迟等待后再触发深度Doze");
                    {
                        try {
                            // BinderService is an inner class, so this$0 holds the enclosing
                            // PowerManagerService, which provides getContext.
                            Object service = XposedHelpers.getObjectField(param.thisObject, "this$0");

                            Context context = (Context) XposedHelpers.callMethod(service, "getContext");
                            if (context != null) {
                                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                                boolean beforeMode = (pm != null) && pm.isDeviceIdleMode();
                                Log.d("深度 Doze 前状态：isDeviceIdleMode=" + beforeMode);

                                UserPresentReceiver.install(context);
                            }
                            // schedule runs even with a null context; the manager then falls back
                            // to the default delay and skips creating a wake lock.
                            DozeDelayManager.get().schedule(classLoader, context);
                        } catch (Throwable t) {
                            Log.e("goToSleep Hook执行异常", t);
                        }
                    }
                }
            };

            XposedHelpers.findAndHookMethod(
                    serviceClass,
                    classLoader,
                    "goToSleep",
                    long.class,
                    int.class,
                    int.class,
                    hook
            );
            Log.d("goToSleep Hook安装成功（采用60秒延迟策略）");
        } catch (Throwable t) {
            Log.e("goToSleep Hook安装失败", t);
        }
    }
}
