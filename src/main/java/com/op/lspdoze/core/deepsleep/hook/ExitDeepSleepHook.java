/*
 * Hooks four state-machine methods of the ControllerCenter class so that, while enabled in config,
 * the device is kept in deep sleep. install resolves the methods by reflection and attaches a
 * HookDispatcher whose id (0 to 3) routes back to the matching intercept method here. Each
 * interceptor either skips the original call by returning null or lets it proceed. Follow-up work
 * is posted as an ExitTask to the main thread, which calls back into the schedule methods or
 * enterImmediately and from there into DeepSleepManager. Exceptions are logged and the original
 * call proceeds.
 */
package com.op.lspdoze.core.deepsleep.hook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.op.lspdoze.core.config.ConfigKeys;
import com.op.lspdoze.core.deepsleep.bridge.ControllerCenterProxy;
import com.op.lspdoze.core.deepsleep.manager.DeepSleepManager;
import com.op.lspdoze.core.util.Reflect;
import com.op.lspdoze.log.Log;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Method;

public final class ExitDeepSleepHook {

    private static final String MODULE = "深度睡眠";

    /**
     * Posting through this handler runs the follow-up on the main thread after the hooked call has
     * already returned.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ExitDeepSleepHook() {
    }

    // ==================== Hook 拦截方法 (继续原版流程) ====================

    /**
     * Hook turnToStatusActiveLocked: 拦截系统自动退出深度睡眠。
     */
    public static Object interceptTurnToActive(Context ctx, XposedInterface.Chain chain) {
        try {
            if (isEnabled(ctx)) {
                // Both config keys default to true. With intercept-all off, the call always
                // proceeds; with it on, the call is blocked only while the manager reports the
                // screen is off.
                if (!isInterceptAll(ctx)) {
                    Log.d(MODULE, "条件拦截模式，放行 turnToStatusActiveLocked");
                } else {
                    DeepSleepManager mgr = DeepSleepManager.get();
                    if (mgr.isScreenOff()) {
                        Log.i(MODULE, "拦截到系统自动退出深度睡眠");
                        MAIN_HANDLER.post(new ExitTask(ctx, 2));
                        // 不继续 → 阻止退出深度睡眠
                        return null;
                    } else {
                        Log.d(MODULE, "亮屏状态，放行 turnToStatusActiveLocked");
                    }
                }
            }
        } catch (Throwable t) {
            Log.e(MODULE, "turnToStatusActiveLocked 处理异常", t);
        }
        // 继续原版流程
        return chain.proceed();
    }

    /**
     * Reached from ExitTask action 2. Action 1 reaches scheduleSignificantMotionCheck, which makes
     * the same manager call.
     */
    public static void scheduleTurnToActiveCheck(Context ctx) {
        DeepSleepManager.get().scheduleInterceptCheck(ctx);
    }

    /**
     * Hook signicantMotionDetectedlocked: 拦截运动传感器触发的退出。
     */
    public static Object interceptSignificantMotion(Context ctx, XposedInterface.Chain chain) {
        try {
            if (isEnabled(ctx)) {
                Object controller = chain.getThisObject();
                // The fields are read by reflection. A null value fails the int unboxing, and the
                // catch then lets the call proceed.
                int status = (int) Reflect.get(controller, "mStatus");
                int cntMotion = (int) Reflect.get(controller, "mCntMotionDetected");

                // Status 2 needs at least 6 detections, and statuses 3 to 5 need at least 3. For
                // example, status 4 with a count of 3 is blocked, while status 2 with a count of
                // 5, or status 1 with any count, proceeds.
                boolean shouldIntercept =
                        (status == 2 && cntMotion >= 6)
                                || ((status == 3 || status == 4 || status == 5) && cntMotion >= 3);

                if (shouldIntercept) {
                    Log.i(MODULE, "拦截运动传感器触发的退出，mStatus=" + status + ", mCntMotionDetected=" + cntMotion);
                    // The counter is zeroed before returning, so the next detection counts up from
                    // zero instead of from the threshold.
                    Reflect.set(controller, "mCntMotionDetected", 0);
                    // 在主线程调度拦截检查
                    MAIN_HANDLER.post(new ExitTask(ctx, 1));
                    // 不继续 → 阻止退出
                    return null;
                }
            }
        } catch (Throwable t) {
            Log.e(MODULE, "signicantMotionDetectedlocked 处理异常", t);
        }
        // 继续原版流程
        return chain.proceed();
    }

    public static void scheduleSignificantMotionCheck(Context ctx) {
        DeepSleepManager.get().scheduleInterceptCheck(ctx);
    }

    /**
     * Hook changeStatus(int): 检测从深度睡眠退出到其他状态。
     */
    public static Object interceptChangeStatus(Context ctx, XposedInterface.Chain chain) {
        try {
            if (isEnabled(ctx)) {
                Object controller = chain.getThisObject();
                // mStatus is read before proceeding, so it still holds the old status while
                // argument 0 holds the new one.
                int fromStatus = (int) Reflect.get(controller, "mStatus");
                int toStatus = (int) chain.getArg(0);

                Log.i(MODULE, "状态机变更: " + fromStatus + " -> " + toStatus);

                // Only leaving 4 for 1 or 2 triggers re-entry; 4 to 3 does not. The status change
                // itself still proceeds, and the posted task runs enterImmediately afterwards.
                if (fromStatus == 4 && (toStatus == 1 || toStatus == 2)) {
                    Log.i(MODULE, "检测到从深度睡眠退出到状态 " + toStatus + "，立即重新进入");
                    MAIN_HANDLER.post(new ExitTask(ctx, 0));
                }
            }
        } catch (Throwable t) {
            Log.e(MODULE, "changeStatus 处理异常", t);
        }
        // 继续原版流程
        return chain.proceed();
    }

    public static void enterImmediately(Context ctx) {
        DeepSleepManager.get().enterImmediately(ctx);
    }

    /**
     * Hook stepDeepSleepLocked: mStatus 为 4 时拦截定时器触发的退出。
     */
    public static Object interceptStepDeepSleep(Context ctx, XposedInterface.Chain chain) {
        try {
            if (isEnabled(ctx)) {
                int status = (int) Reflect.get(chain.getThisObject(), "mStatus");
                // Only status 4 swallows the call; any other status runs the original step.
                if (status == 4) {
                    Log.i(MODULE, "拦截定时器触发的退出，mStatus=4");
                    // 不继续 → 不退出深度睡眠
                    return null;
                }
            }
        } catch (Throwable t) {
            Log.e(MODULE, "stepDeepSleepLocked 处理异常", t);
        }
        // 继续原版流程
        return chain.proceed();
    }

    // ==================== 安装方法 ====================

    /**
     * 安装所有深度睡眠状态机 Hook。
     */
    public static void install(XposedInterface xposed, ClassLoader classLoader, Context ctx) {
        Class<?> ccClass;
        try {
            // Without this class none of the hooks can be resolved, so install stops here.
            ccClass = classLoader.loadClass("com.oplus.deepsleep.ControllerCenter");
        } catch (Throwable t) {
            Log.e(MODULE, "找不到 ControllerCenter 类，跳过所有 Hook", t);
            return;
        }

        // 检测 turnToStatusActiveLocked 签名
        ControllerCenterProxy.detectMethodSignature(ccClass);

        try {
            // The signature check must run first, because it decides whether the method is looked
            // up with a single boolean parameter or with none. Each hook sits in its own try, so
            // one missing method does not stop the rest.
            Method turnToActive = Reflect.method(ccClass, "turnToStatusActiveLocked",
                    ControllerCenterProxy.hasTurnToActiveParam() ? new Class[]{boolean.class} : new Class[0]);
            // The ids 0 to 3 passed to HookDispatcher must stay in step with its switch cases, and
            // ctx becomes the Context each interceptor receives.
            xposed.hook(turnToActive).intercept(new HookDispatcher(0, ctx));
            Log.i(MODULE, "turnToStatusActiveLocked Hook 安装成功");
        } catch (Throwable t) {
            Log.e(MODULE, "turnToStatusActiveLocked Hook 安装失败", t);
        }

        try {
            Method motionDetected = Reflect.method(ccClass, "signicantMotionDetectedlocked");
            xposed.hook(motionDetected).intercept(new HookDispatcher(1, ctx));
            Log.i(MODULE, "signicantMotionDetectedlocked Hook 安装成功");
        } catch (Throwable t) {
            Log.e(MODULE, "signicantMotionDetectedlocked Hook 安装失败", t);
        }

        try {
            Method changeStatus = Reflect.method(ccClass, "changeStatus",
                    int.class);
            xposed.hook(changeStatus).intercept(new HookDispatcher(2, ctx));
            Log.i(MODULE, "changeStatus Hook 安装成功");
        } catch (Throwable t) {
            Log.e(MODULE, "changeStatus Hook 安装失败", t);
        }

        try {
            Method stepDeepSleep = Reflect.method(ccClass, "stepDeepSleepLocked");
            xposed.hook(stepDeepSleep).intercept(new HookDispatcher(3, ctx));
            Log.i(MODULE, "stepDeepSleepLocked Hook 安装成功");
        } catch (Throwable t) {
            Log.e(MODULE, "stepDeepSleepLocked Hook 安装失败", t);
        }
    }

    private static boolean isEnabled(Context ctx) {
        return ConfigKeys.getBoolConfig(ctx, "lspdoze.ishookdeepsleep", true);
    }

    /**
     * 是否使用全拦截模式 (屏幕熄屏时全面拦截)。
     */
    private static boolean isInterceptAll(Context ctx) {
        return ConfigKeys.getBoolConfig(ctx, "lspdoze.deepsleep.intercept.all", true);
    }
}
