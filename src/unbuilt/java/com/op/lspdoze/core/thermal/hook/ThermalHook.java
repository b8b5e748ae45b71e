/*
 * Uses Xposed to hook four thermal methods that ThermalMethodResolver has located. It overrides
 * the temperatures those methods return with one fixed target and only logs the arguments of the
 * other two. init stores the target, then installs every hook in turn. Each installer skips its
 * method with a warning when the resolver gives null, and logs any install error instead of
 * throwing it. The hook callbacks read targetTempC each time they run, so they report whatever
 * value was last set.
 */
package com.op.lspdoze.core.thermal.hook;

import android.os.Message;

import com.op.lspdoze.core.thermal.dexkit.ThermalMethodResolver;
import com.op.lspdoze.log.Log;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.lang.reflect.Method;
import java.util.Locale;

public class ThermalHook {

    private static final String MODULE = "Thermal";

    /**
     * Stays 35.0 until init overwrites it; the callbacks below read it through getTargetTempC on
     * each call.
     */
    private static float targetTempC = 35.0f;
    private static Object thermalUtilsInstance;

    private ThermalHook() {
        // 工具类禁止实例化
    }

    public static float getTargetTempC() {
        return targetTempC;
    }

    /** 公共的温度格式化入口。 */
    public static String describeTemp(float tempC) {
        return formatTemp(tempC);
    }

    private static String formatTemp(float tempC) {
        // Locale.US keeps a dot as the decimal mark whatever the device locale is, so 35.0f gives
        // "35.00℃".
        return String.format(Locale.US, "%.2f", tempC) + "℃";
    }

    private static void hookActivePullMethod() {
        Method activePullMethod = ThermalMethodResolver.getActivePullMethod();
        if (activePullMethod == null) {
            Log.w(MODULE, "主动查询方法未定位，跳过 Hook");
            return;
        }

        try {
            XposedBridge.hookMethod(activePullMethod, new XC_MethodHook() {
                @Override
                public void afterHookedMethod(MethodHookParam param) {
                    try {
                        Object originalResult = param.getResult();
                        // A result that is not a Number, null included, is logged as 0 but is
                        // still replaced below.
                        float originalTemp = originalResult instanceof Number ? ((Number) originalResult).floatValue() : 0f;
                        float fixedTemp = getTargetTempC();
                        // This runs after the original method, so its caller always receives the
                        // target, whatever the method computed.
                        param.setResult(fixedTemp);
                        Log.i(MODULE, "主动查询温度: " + formatTemp(originalTemp) + " -> " + formatTemp(fixedTemp));
                    } catch (Throwable t) {
                        Log.e(MODULE, "主动查询方法处理异常", t);
                    }
                }
            });
            Log.i(MODULE, "主动查询方法 Hook 安装成功");
        } catch (Throwable t) {
            Log.e(MODULE, "主动查询方法 Hook 失败", t);
        }
    }

    private static void hookAmbientTempMethod() {
        Method ambientTempMethod = ThermalMethodResolver.getAmbientTempMethod();
        if (ambientTempMethod == null) {
            Log.w(MODULE, "环境温度方法未定位，跳过 Hook");
            return;
        }

        try {
            XposedBridge.hookMethod(ambientTempMethod, new XC_MethodHook() {
                @Override
                public void afterHookedMethod(MethodHookParam param) {
                    try {
                        Object originalResult = param.getResult();
                        int originalAmbient = originalResult instanceof Number ? ((Number) originalResult).intValue() : 0;
                        // The cast truncates toward zero, so a target of 35.9 is reported as an
                        // ambient value of 35.
                        int fixedAmbient = (int) getTargetTempC();
                        param.setResult(fixedAmbient);
                        Log.i(MODULE, "环境温度查询: " + originalAmbient + " -> " + fixedAmbient);
                    } catch (Throwable t) {
                        Log.e(MODULE, "环境温度方法处理异常", t);
                    }
                }
            });
            Log.i(MODULE, "环境温度方法 Hook 安装成功");
        } catch (Throwable t) {
            Log.e(MODULE, "环境温度方法 Hook 失败", t);
        }
    }

    private static void hookGearChangedMethod() {
        Method gearChangedMethod = ThermalMethodResolver.getGearChangedMethod();
        if (gearChangedMethod == null) {
            Log.w(MODULE, "热档位方法未定位，跳过 Hook");
            return;
        }

        try {
            XposedBridge.hookMethod(gearChangedMethod, new XC_MethodHook() {
                @Override
                public void beforeHookedMethod(MethodHookParam param) {
                    try {
                        // If the method has no arguments, the index error is caught below and
                        // logged, and the call still goes ahead.
                        Object thermalLevel = param.args[0];
                        if (thermalLevel instanceof int[]) {
                            int[] levels = (int[]) thermalLevel;
                            StringBuilder sb = new StringBuilder();
                            for (int level : levels) {
                                sb.append(level).append(",");
                            }
                            // Drops the trailing comma, so [1,2] logs as "1,2"; an empty array
                            // leaves the builder empty and logs "[]".
                            if (sb.length() > 0) sb.setLength(sb.length() - 1);
                            Log.i(MODULE, "[调试] 热档位推送: [" + sb.toString() + "]");
                        }
                    } catch (Throwable t) {
                        Log.e(MODULE, "热档位方法处理异常", t);
                    }
                }
            });
            Log.i(MODULE, "热档位方法 Hook 安装成功");
        } catch (Throwable t) {
            Log.e(MODULE, "热档位方法 Hook 失败", t);
        }
    }

    private static void hookPassiveCallbackMethod() {
        Method passiveCallbackMethod = ThermalMethodResolver.getPassiveCallbackMethod();
        if (passiveCallbackMethod == null) {
            Log.w(MODULE, "被动回调方法未定位，跳过 Hook");
            return;
        }

        try {
            XposedBridge.hookMethod(passiveCallbackMethod, new XC_MethodHook() {
                @Override
                public void beforeHookedMethod(MethodHookParam param) {
                    try {
                        Object msgObj = param.args[0];
                        if (msgObj instanceof Message) {
                            Message msg = (Message) msgObj;
                            Log.i(MODULE, "[调试] 被动回调参数: what=" + msg.what + ", arg1=" + msg.arg1 + ", arg2=" + msg.arg2);
                        }
                    } catch (Throwable t) {
                        Log.e(MODULE, "被动回调方法处理异常", t);
                    }
                }
            });
            Log.i(MODULE, "被动回调方法 Hook 安装成功（仅记录）");
        } catch (Throwable t) {
            Log.e(MODULE, "被动回调方法 Hook 失败", t);
        }
    }

    /**
     * Each call to init installs a further set of hooks, but every callback reads the same static
     * target, so all of them report the newest value.
     */
    public static void init(float targetTemp, Object utilsInstance) {
        targetTempC = targetTemp;
        thermalUtilsInstance = utilsInstance;

        Log.i(MODULE, "初始化温控 Hook，目标温度: " + formatTemp(targetTemp));

        // The installers are independent: one that is skipped or fails does not stop the next one
        // from running.
        hookActivePullMethod();
        hookPassiveCallbackMethod();
        hookAmbientTempMethod();
        hookGearChangedMethod();
    }
}
