/*
 * Forces com.oplus.aod.util.SettingsUtils.getKeyAodAllDaySupportSettings to report support.
 * install hooks every declared method of that name with a HookDispatcher. The interceptor replaces
 * the call's result with a truthy value matched to the method's return type, without running the
 * original. On each intercepted call it first tries to initialise logging from the current
 * application. If building the replacement value throws, it falls back to chain.proceed().
 */
package com.op.lspdoze.core.aod.hook;

import android.content.Context;

import com.op.lspdoze.core.deepsleep.hook.HookDispatcher;
import com.op.lspdoze.core.util.Reflect;
import com.op.lspdoze.log.Log;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Method;

/**
 * 设置门控 Hook 组
 *
 * Hook 目标类：com.oplus.aod.util.SettingsUtils
 *
 * Hook 目标方法：
 * 1. getKeyAodAllDaySupportSettings（所有同名方法）
 *    按返回类型强制返回 1 / true / 1L / "1"
 */
public final class OplusAodHook {
    private OplusAodHook() {
    }

    /**
     * 公共 interceptor 方法，供 Hook 分发器调用。
     */
    public static Object interceptAllDaySupportSettings(ClassLoader oplusLoader, XposedInterface.Chain chain) {
        return allDaySupportSettingsIntercept(oplusLoader, chain);
    }

    public static void install(XposedInterface xi, ClassLoader oplusLoader) {
        try {
            Class<?> settingsUtilsClass = oplusLoader.loadClass("com.oplus.aod.util.SettingsUtils");
            // Counts only the overloads that were hooked successfully; a failure on one overload
            // is logged and the loop moves on to the next.
            int hooked = 0;

            // 查找所有同名方法并 hook
            for (Method method : settingsUtilsClass.getDeclaredMethods()) {
                if ("getKeyAodAllDaySupportSettings".equals(method.getName())) {
                    try {
                        xi.hook(method).intercept(new HookDispatcher(
                                4, oplusLoader));
                        hooked++;
                    } catch (Throwable e) {
                        Log.e("AOD", "方法 Hook 安装失败: " + method, e);
                    }
                }
            }

            if (hooked > 0) {
                Log.i("AOD", "SettingsUtils Hook 已安装，匹配方法数=" + hooked);
            } else {
                Log.w("AOD", "SettingsUtils Hook 未匹配到任何方法，已跳过");
            }
        } catch (Throwable e) {
            Log.e("AOD", "SettingsUtils Hook 安装失败", e);
        }
    }

    /**
     * Hook 拦截器：强制 getKeyAodAllDaySupportSettings 返回 1
     */
    private static Object allDaySupportSettingsIntercept(ClassLoader oplusLoader, XposedInterface.Chain chain) {
        try {
            // 尝试从 ActivityThread 获取 Context 以初始化日志
            tryInitLogFromActivityThread(oplusLoader);

            // 根据方法返回类型返回相应的值
            Class<?> returnType = chain.getExecutable() instanceof Method
                    ? ((Method) chain.getExecutable()).getReturnType()
                    : null;

            // Integer 1 is the fallback for int and any other return type, including when the
            // executable is not a Method and returnType stays null. For example, a boolean
            // overload gets Boolean.TRUE and a String overload gets "1".
            Object result = 1;
            if (returnType == boolean.class || returnType == Boolean.class) {
                result = Boolean.TRUE;
            } else if (returnType == long.class || returnType == Long.class) {
                result = 1L;
            } else if (returnType == String.class) {
                result = "1";
            }
            // 其他类型默认返回 1

            Log.d("AOD", "getKeyAodAllDaySupportSettings 返回 " + result);
            // Returning here skips the original method entirely; it runs only through the proceed
            // call in the catch branch.
            return result;
        } catch (Throwable e) {
            Log.e("AOD", "getKeyAodAllDaySupportSettings 处理异常", e);
            return chain.proceed();
        }
    }

    /**
     * 尝试从 ActivityThread 反射获取当前进程的 Application Context 以初始化日志
     */
    private static void tryInitLogFromActivityThread(ClassLoader oplusLoader) {
        try {
            // Runs on every intercepted call. ActivityThread.currentApplication is resolved
            // through oplusLoader, and Log.init is called only when the result is a Context, so a
            // null application leaves logging as it was.
            Class<?> activityThreadClass = oplusLoader.loadClass("android.app.ActivityThread");
            Object ctx = Reflect.callStatic(activityThreadClass, "currentApplication", new Class[0]);
            if (ctx instanceof Context) {
                Log.init((Context) ctx);
            }
        } catch (Throwable e) {
            Log.e("AOD", "从 ActivityThread 获取 Context 失败", e);
        }
    }
}
