/*
 * Puts the system's device-idle controller into deep idle and takes it out again, using
 * reflection. The constructor takes the instance and class from DeviceIdleControllerHolder when
 * both are cached. Otherwise it finds the class by name and calls its static getInstance. deepDoze
 * holds the instance's monitor while it sets mDeepEnabled and mForceIdle and calls
 * becomeInactiveIfAppropriateLocked. It then calls stepIdleStateLocked until mState equals
 * STATE_IDLE or stops changing. exitDeepDoze only calls exitForceIdleLocked, and errors in
 * deepDoze and exitDeepDoze are logged rather than thrown.
 */
package com.op.lspdoze.core.server;

import com.op.lspdoze.log.Log;

import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * DeviceIdleController 代理
 * 
 * 封装对 DeviceIdleController 的反射调用，用于进入和退出深度 Doze。
 * 
 * @see DeviceIdleControllerHolder
 */
public class DeviceIdleControllerProxy {
    
    /**
     * Set once in the constructor; every reflective read, write and call below targets this object
     * and class.
     */
    private final Object instance;
    private final Class<?> clazz;
    
    /**
     * 构造函数
     * 
     * 优先使用缓存的实例，缓存缺失时通过静态方法 getInstance() 获取
     * 
     * @param classLoader 类加载器
     */
    public DeviceIdleControllerProxy(ClassLoader classLoader) {
        // 使用缓存的实例，避免重复反射查找
        Object cachedInstance = DeviceIdleControllerHolder.getInstance();
        Class<?> cachedClazz = DeviceIdleControllerHolder.getClazz();
        
        // Both values must be cached; if only one is set, both are looked up again.
        if (cachedInstance != null && cachedClazz != null) {
            this.instance = cachedInstance;
            this.clazz = cachedClazz;
            Log.d("使用已缓存的 DeviceIdleController 实例");
        } else {
            // 兜底：如果缓存缺失，尝试重新获取
            try {
                this.clazz = XposedHelpers.findClass("com.android.server.DeviceIdleController", classLoader);
                // A null result is only logged, so later calls on this proxy fail at their first
                // reflective access.
                this.instance = XposedHelpers.callStaticMethod(clazz, "getInstance");
                Log.d("通过静态方法获取 DeviceIdleController 实例，是否为空：" + (instance == null));
            } catch (Throwable e) {
                // Any lookup failure, Errors included, is wrapped so that construction itself
                // fails.
                throw new RuntimeException(e);
            }
        }
    }
    
    
    /**
     * 解析状态名
     * 
     * 在 STATE_ 开头的静态 int 常量中查找与状态值相等的字段名
     * 
     * @param state 状态值
     * @return 状态名称，找不到时返回数值字符串
     */
    private String resolveStateName(int state) {
        try {
            // Returns the first matching constant in getDeclaredFields order. For example, a state
            // equal to STATE_IDLE's value yields "STATE_IDLE".
            for (Field field : clazz.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && Modifier.isFinal(mod)
                        && field.getType() == int.class
                        && field.getName().startsWith("STATE_")) {
                    // Needed because the constants may be private; any exception ends the scan and
                    // the numeric string is returned instead.
                    field.setAccessible(true);
                    if (field.getInt(null) == state) {
                        return field.getName();
                    }
                }
            }
        } catch (Throwable ignored) {}
        return String.valueOf(state);
    }
    
    /**
     * 获取 STATE_IDLE 的值（反射读字段，不硬编码数值）
     * 
     * @return STATE_IDLE 的数值
     */
    private int getStateIdleConst() {
        // Read by name instead of a fixed number; it throws if the field is missing, which isIdle
        // and deepDoze catch.
        return XposedHelpers.getStaticIntField(clazz, "STATE_IDLE");
    }
    
    /**
     * 设置实例上的布尔字段，失败时只记录日志
     *
     * @param fieldName 字段名
     * @param value 值
     */
    private void setBooleanFieldDynamic(String fieldName, boolean value) {
        try {
            XposedHelpers.setBooleanField(instance,fieldName,value);
            String realName;
            try {
                // When the field exists this equals fieldName, so the log shows the same name
                // either way.
                realName = clazz.getDeclaredField(fieldName).getName();
            } catch (Throwable e) {
                realName = fieldName;
            }
            Log.d("已设置 " + realName + "=" + value);
        } catch (Throwable e) {
            // A failed write is only logged, so deepDoze continues with the remaining steps.
            Log.e("设置布尔字段失败：" + fieldName + "=" + value, e);
        }
    }

    
    // ================== 核心 Doze 控制 API ==================
    
    /**
     * 进入深度 Doze 模式
     * 
     * 执行步骤：
     * 1. 设置 mDeepEnabled=true、mForceIdle=true
     * 2. 调用 becomeInactiveIfAppropriateLocked()
     * 3. 循环调用 stepIdleStateLocked() 推进状态机，直到 STATE_IDLE 或状态不再变化
     */
    public void deepDoze() {
        try {
            // The controller's *Locked methods and mState are guarded by its own monitor.
            synchronized (instance) {
                // 若已在 IDLE，直接跳过
                if (isIdle()) {
                    // Read only for the log message.
                    int cur = getCurState();
                    Log.d("当前已处于状态：" + resolveStateName(cur) + "，跳过");
                    return;
                }
            
                setDeepEnabled(true);
                setForceIdle(true);
            
                becomeInactiveIfAppropriateLocked();
                Log.d("已触发 becomeInactiveIfAppropriateLocked()");
            
                // 推进状态机，仅当状态真的变化时才继续
                int cur = getCurState();
                int idle = getStateIdleConst();
                // Example trace: the state goes A, step to B, step to STATE_IDLE, and the loop
                // ends with success. If a step leaves B unchanged, the method warns and returns
                // without reaching idle.
                while (cur != idle) {
                    stepIdleStateLocked();

                    // 状态未变化则停止，避免死循环
                    int next = getCurState();
                    if (next == cur) {
                        Log.w("深度Doze推进失败：状态未变化，curState=" + cur);
                        return;
                    }
                    Log.d("推进状态机：" + resolveStateName(cur) + "(" + cur + ") -> " + resolveStateName(next) + "(" + next + ")");
                    cur = next;
                }
                Log.d("深度Doze进入成功，当前状态=" + resolveStateName(cur) + "(" + cur + ")");
            }
        } catch (Throwable e) {
            Log.e("执行 deepDoze 过程中发生异常", e);
        }
    }
    
    /**
     * 退出深度 Doze 模式，调用 exitForceIdleLocked()
     */
    public void exitDeepDoze() {
        try {
            // Any failure, such as a missing method, is logged and not thrown to the caller.
            XposedHelpers.callMethod(instance, "exitForceIdleLocked");
            Log.d("已调用 exitForceIdleLocked()，请求退出深度Doze");
        } catch (Throwable e) {
            Log.e("执行 exitDeepDoze 过程中发生异常", e);
        }
    }
    
    /**
     * 获取当前空闲状态值
     * 
     * @return 当前 Doze 状态值（mState）
     */
    public int getCurState() {
        // Throws if the field cannot be read; deepDoze's outer catch handles that.
        return XposedHelpers.getIntField(instance, "mState");
    }
    
    /**
     * 判断是否处于 IDLE 状态
     * 
     * @return 是否处于 IDLE 状态，读取失败时返回 false
     */
    public boolean isIdle() {
        try {
            int idleConst = getStateIdleConst();
            return getCurState() == idleConst;
        } catch (Throwable ignored) {
        }
        // A read failure counts as not idle, so deepDoze goes on to try entering idle.
        return false;
    }
    
    public void setDeepEnabled(boolean value) {
        setBooleanFieldDynamic("mDeepEnabled", value);
    }
    
    public void setForceIdle(boolean value) {
        setBooleanFieldDynamic("mForceIdle", value);
    }
    
    /**
     * 推进一步状态机：stepIdleStateLocked(reason)，以本模块包名作为原因
     */
    public void stepIdleStateLocked() {
        // The string argument is the reason passed to the controller.
        XposedHelpers.callMethod(instance, "stepIdleStateLocked", "com.op.lspdoze");
    }
    
    /**
     * 调用 becomeInactiveIfAppropriateLocked()
     */
    public void becomeInactiveIfAppropriateLocked() {
        XposedHelpers.callMethod(instance, "becomeInactiveIfAppropriateLocked");
    }
}
