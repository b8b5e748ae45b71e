/*
 * Wraps a server-side DeviceIdleController object and drives it through Xposed reflection helpers.
 * The object and class come from DeviceIdleControllerHolder when both are set; otherwise the class
 * is looked up by name and its static getInstance is called. deepDoze holds the object's monitor,
 * sets mDeepEnabled and mForceIdle, and calls becomeInactiveIfAppropriateLocked. It then repeats
 * stepIdleStateLocked until mState equals the STATE_IDLE constant, stopping early if a step leaves
 * the state unchanged. resolveStateName turns state ints back into STATE_ constant names for the
 * logs.
 */
package com.op.lspdoze.core.doze.server;

import com.op.lspdoze.log.Log;

import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 通过 Hook 缓存的 DeviceIdleController 对象实例
 * 提供便捷方法操作深度 Doze 和状态访问
 */
public class DeviceIdleControllerProxy {

    private final Class<?> clazz;
    private final Object instance;

    /**
     * 构造方法：从 DeviceIdleControllerHolder 获取实例（优先），否则调用 getInstance()
     */
    public DeviceIdleControllerProxy(ClassLoader classLoader) {
        // 从缓存中取 hook 到的实例
        Object cachedInstance = DeviceIdleControllerHolder.getInstance();
        Class<?> cachedClazz = DeviceIdleControllerHolder.getClazz();

        // Both values must be non-null; if either is missing, the fallback below replaces both, so
        // a cached class is never paired with a looked-up instance.
        if (cachedInstance != null && cachedClazz != null) {
            this.instance = cachedInstance;
            this.clazz = cachedClazz;
            Log.d("Doze", "使用已缓存的 DeviceIdleController 实例");
        } else {
            // 若没有被 hook 到，退回使用 getInstance()
            try {
                this.clazz = XposedHelpers.findClass("com.android.server.DeviceIdleController", classLoader);
                // The result may still be null here; it is only logged, not checked.
                this.instance = XposedHelpers.callStaticMethod(clazz, "getInstance");
                Log.d("Doze", "通过静态方法获取实例，是否为空：" + (this.instance == null));
            } catch (Throwable t) {
                // Lookup failures, such as the class not being found, are rethrown unchecked, so
                // construction fails instead of leaving the final fields unassigned.
                throw new RuntimeException(t);
            }
        }
    }

    /**
     * 获取 mState 常量 STATE_IDLE 的值
     */
    private int getStateIdleConst() {
        return XposedHelpers.getStaticIntField(clazz, "STATE_IDLE");
    }

    /**
     * 将 int 状态值转换为字段名（如 STATE_ACTIVE）
     */
    @SuppressWarnings("JavaReflectionInvocation")
    private String resolveStateName(int value) {
        try {
            // Only static final int fields whose names start with STATE_ are checked, and the
            // first whose value matches wins; with no match or a reflection error, the number
            // itself comes back as text, e.g. 7 gives "7".
            for (Field f : clazz.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) || !Modifier.isFinal(mod)) continue;
                if (f.getType() != int.class) continue;
                if (!f.getName().startsWith("STATE_")) continue;
                f.setAccessible(true);
                if (f.getInt(null) == value) {
                    return f.getName();
                }
            }
        } catch (Throwable ignored) {
        }
        return String.valueOf(value);
    }

    /**
     * 设置布尔字段值并记录日志
     */
    private void setBooleanFieldDynamic(String baseName, boolean value) {
        try {
            XposedHelpers.setBooleanField(instance, baseName, value);
            String shownName = baseName;

            try {
                // This only checks that clazz itself declares the field; either way the logged
                // name ends up equal to baseName.
                Field f = clazz.getDeclaredField(baseName);
                shownName = f.getName();
            } catch (Throwable ignored) {
            }

            Log.d("Doze", "已设置 " + shownName + "=" + value);
        } catch (Throwable t) {
            // Failures are logged and swallowed, so deepDoze goes on even if one of the fields is
            // absent.
            Log.e("Doze", "设置字段失败：" + baseName, t);
        }
    }

    /**
     * 设置 mDeepEnabled 字段值
     */
    public void setDeepEnabled(boolean value) {
        setBooleanFieldDynamic("mDeepEnabled", value);
    }

    /**
     * 设置 mForceIdle 字段值
     */
    public void setForceIdle(boolean value) {
        setBooleanFieldDynamic("mForceIdle", value);
    }

    /**
     * 获取当前状态字段值
     */
    public int getCurState() {
        return XposedHelpers.getIntField(instance, "mState");
    }

    /**
     * 判断当前是否已经进入 IDLE 状态
     */
    public boolean isIdle() {
        try {
            int idleState = getStateIdleConst();
            int curState = getCurState();
            return curState == idleState;
        } catch (Throwable ignored) {
            // Any reflection failure, such as a missing STATE_IDLE or mState, reads as not idle,
            // so deepDoze goes on and tries to enter idle.
            return false;
        }
    }

    /**
     * 触发深度 Doze 模式：设置字段并模拟状态流转
     */
    public void deepDoze() {
        try {
            // The controller's *Locked methods and mState are guarded by its own monitor.
            synchronized (instance) {
                // 1. 若已在 IDLE，跳过操作
                if (isIdle()) {
                    Log.d("Doze", "当前已处于 " + resolveStateName(getCurState()) + "，跳过");
                    return;
                }

                // 2. 设置深度 Doze 和强制 Idle 字段
                setDeepEnabled(true);
                setForceIdle(true);

                // 3. 触发控制器状态判定（进入 Doze）
                becomeInactiveIfAppropriateLocked();
                Log.d("Doze", "已触发 becomeInactiveIfAppropriateLocked()");

                // 4. 遍历状态机直到 IDLE
                int lastState = getCurState();
                int idleState = getStateIdleConst();

                // Each step is expected to change mState; if a call leaves it as it was, the loop
                // returns early, so it cannot spin forever when the controller does not advance.
                while (lastState != idleState) {
                    stepIdleStateLocked();
                    int newState = getCurState();
                    if (lastState == newState) {
                        Log.w("Doze", "推进失败：状态未变化 curState=" + lastState);
                        return;
                    }
                    Log.d("Doze", "状态机：" +
                            resolveStateName(lastState) + " -> " +
                            resolveStateName(newState));
                    lastState = newState;
                }

                Log.i("Doze", "进入成功，当前状态=" + resolveStateName(lastState));
            }

        } catch (Throwable t) {
            // Catches everything, including synchronizing on a null instance and errors thrown by
            // the step calls, so no exception reaches the caller.
            Log.e("Doze", "deepDoze 异常", t);
        }
    }

    /**
     * 强制退出深度 Doze（反射调用 exitForceIdleLocked）
     */
    public void exitDeepDoze() {
        try {
            XposedHelpers.callMethod(instance, "exitForceIdleLocked");
            Log.d("Doze", "已调用 exitForceIdleLocked()");
        } catch (Throwable t) {
            // Errors are only logged, so the caller cannot tell whether the exit took effect.
            Log.e("Doze", "exitDeepDoze 异常", t);
        }
    }

    /**
     * 主动触发 becomeInactiveIfAppropriateLocked()
     */
    public void becomeInactiveIfAppropriateLocked() {
        // Unlike the field setters above, failures here propagate to the caller; inside deepDoze
        // the outer catch handles them.
        XposedHelpers.callMethod(instance, "becomeInactiveIfAppropriateLocked");
    }

    /**
     * 推进状态机（stepIdleStateLocked）
     */
    public void stepIdleStateLocked() {
        // Passes the string "com.op.lspdoze" as the only argument, and callMethod picks the
        // overload that accepts it; errors propagate as in the method above.
        XposedHelpers.callMethod(instance, "stepIdleStateLocked", "com.op.lspdoze");
    }
}
