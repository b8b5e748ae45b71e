/*
 * Drives the system DeviceIdleController through reflection, to force deep Doze and to exit force
 * idle. The constructor prefers the instance and class stored in DeviceIdleControllerHolder;
 * otherwise it loads the class, calls its static getInstance, and wraps any failure in a
 * RuntimeException. deepDoze, while holding the controller's monitor, sets mDeepEnabled and
 * mForceIdle, calls becomeInactiveIfAppropriateLocked, then calls stepIdleStateLocked until mState
 * equals STATE_IDLE or stops changing. States are logged by name through a map of the class's
 * static final int STATE_ fields, built once per class and shared through STATE_CACHE.
 */
package com.op.lspdoze.core.doze.bridge;

import com.op.lspdoze.core.util.Reflect;
import com.op.lspdoze.log.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * DeviceIdleControllerProxy 是 DeviceIdleController 在反射层面的轻量代理，
 * 提供快捷方法以访问/调用 DeviceIdleController 的内部状态或触发其行为，
 * 便于模块代码以统一接口对 DeviceIdleController 进行操作。
 */
public class DeviceIdleControllerProxy {

    private final Object instance;

    private final Class<?> clazz;

    /**
     * Keyed by controller class so every proxy shares one name map; computeIfAbsent on this
     * concurrent map builds each class's map once.
     */
    private static final ConcurrentMap<Class<?>, Map<Integer, String>> STATE_CACHE = new ConcurrentHashMap<>();

    public DeviceIdleControllerProxy(ClassLoader classLoader) {
        // 首先尝试使用 DeviceIdleControllerHolder 中缓存的实例
        Object capturedInstance = DeviceIdleControllerHolder.getInstance();
        Class<?> capturedClass = DeviceIdleControllerHolder.getClazz();
        // Both values must be set for the cached pair to be used; if only one is present, the
        // reflective lookup runs instead.
        if (capturedInstance != null && capturedClass != null) {
            this.instance = capturedInstance;
            this.clazz = capturedClass;
            Log.d("Doze", "使用已缓存的 DeviceIdleController 实例");
            return;
        }

        // 回退到静态方法获取实例
        try {
            this.clazz = classLoader.loadClass("com.android.server.DeviceIdleController");
            // A null result is only logged, not rejected, so the proxy can end up holding a null
            // instance.
            this.instance = Reflect.callStatic(clazz, "getInstance", new Class<?>[0]);
            Log.d("Doze", "通过静态方法获取实例，是否为空：" + (instance == null));
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Casts and unboxes whatever Reflect.get returns for mState; isIdle and deepDoze both catch
     * what this throws.
     */
    public int getCurState() {
        return (Integer) Reflect.get(instance, "mState");
    }

    /**
     * Any reflection failure counts as not idle, so deepDoze goes on to drive the state machine
     * instead of skipping.
     */
    public boolean isIdle() {
        try {
            int stateIdle = getStateIdleConst(); // STATE_IDLE
            int curState = getCurState();        // mState
            return curState == stateIdle;
        } catch (Throwable t) {
            return false;
        }
    }

    public void setDeepEnabled(boolean deep) {
        setBooleanFieldDynamic("mDeepEnabled", deep);
    }

    public void setForceIdle(boolean force) {
        setBooleanFieldDynamic("mForceIdle", force);
    }

    public void becomeInactiveIfAppropriateLocked() {
        Reflect.call(instance, "becomeInactiveIfAppropriateLocked");
    }

    /***
     * 针对方法签名是stepIdleStateLocked(String reason) 的 ROM。
     * 它需要一个字符串参数作为“步进原因”。
     */
    public void stepIdleStateLocked() {
        Reflect.call(instance, "stepIdleStateLocked", new Class<?>[]{String.class}, "com.op.lspdoze");
    }

    public void deepDoze() {
        try {
            // The controller's *Locked methods and mState are guarded by its own monitor.
            synchronized (instance) {
                if (isIdle()) {
                    Log.d("Doze", "当前已处于 " + resolveStateName(getCurState()) + "，跳过");
                    return;
                }

                // 1) Arm deep-idle eligibility & inject forceIdle
                setDeepEnabled(true);
                setForceIdle(true);

                // 2) Request entry into inactive stage (might already be inactive/idle)
                becomeInactiveIfAppropriateLocked();
                Log.d("Doze", "已触发 becomeInactiveIfAppropriateLocked()");

                // 3) Drive the state machine step-by-step until we reach IDLE
                int prev = getCurState();
                int stateIdle = getStateIdleConst();

                while (true) {
                    if (prev == stateIdle) {
                        Log.i("Doze", "进入成功，当前状态=" + resolveStateName(prev));
                        break;
                    }
                    stepIdleStateLocked();
                    int now = getCurState();
                    if (now == prev) {
                        Log.w("Doze", "推进失败：状态未变化 curState=" + prev);
                        break;
                    }
                    Log.d("Doze", "状态机：" + resolveStateName(prev) + " -> " + resolveStateName(now));
                    prev = now;
                }
            }

        } catch (Throwable t) {
            Log.e("Doze", "deepDoze 异常", t);
        }
    }

    /**
     * Does not lock the instance and does not reset mDeepEnabled or mForceIdle itself; any
     * exception is logged and swallowed.
     */
    public void exitDeepDoze() {
        try {
            // Full exit from force idle
            Reflect.call(instance, "exitForceIdleLocked");
            Log.d("Doze", "已调用 exitForceIdleLocked()");
        } catch (Throwable t) {
            Log.e("Doze", "exitDeepDoze 异常", t);
        }
    }

    private int getStateIdleConst() {
        return Reflect.getStaticInt(clazz, "STATE_IDLE");
    }

    /**
     * Maps the value of each static final int field whose name starts with STATE_ to that name;
     * when two fields share a value, the later one in getDeclaredFields order wins. A failure
     * part-way keeps the entries gathered so far, and the map is made unmodifiable because
     * STATE_CACHE shares it.
     */
    private Map<Integer, String> buildStateNameMap(Class<?> c) {
        Map<Integer, String> map = new HashMap<>();
        try {
            for (Field f : c.getDeclaredFields()) {
                int mods = f.getModifiers();
                if (!Modifier.isStatic(mods) || !Modifier.isFinal(mods)) continue;
                if (f.getType() != int.class) continue;
                if (!f.getName().startsWith("STATE_")) continue;
                f.setAccessible(true); // 字段可能为私有
                int value = f.getInt(null);
                map.put(value, f.getName());
            }
        } catch (Exception e) {
            Log.e("Doze", "构建状态名称缓存失败", e);
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * Falls back to the plain number when no STATE_ field has that value.
     */
    private String resolveStateName(int state) {
        Map<Integer, String> map = STATE_CACHE.computeIfAbsent(clazz, this::buildStateNameMap);
        String name = map.get(state);
        return name != null ? name : String.valueOf(state);
    }

    /**
     * A failed write is logged, not thrown, so deepDoze continues with the next step; the
     * getDeclaredField lookup only affects the log text, and its failure leaves the key as the
     * logged name.
     */
    private void setBooleanFieldDynamic(String key, boolean value) {
        try {
            Reflect.set(instance, key, value);
            String actualName = key;
            try {
                Field f = clazz.getDeclaredField(key);
                actualName = f.getName();
            } catch (Throwable ignored) {
                // 字段不可见或类型变化时，尽量不影响主流程
            }
            Log.d("Doze", "已设置 " + actualName + "=" + value);
        } catch (Throwable t) {
            Log.e("Doze", "设置字段失败：" + key, t);
        }
    }
}
