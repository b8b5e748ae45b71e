/*
 * Turns on the panoramic all-day AOD flags inside SystemUI by hooking
 * AodFeatureOption.loadAppFeature(Context) and
 * SmoothTransitionController$Companion.getInstance(Context). install loads both classes through
 * the given loader and registers a CaptureHookDispatcher on each method. The public intercept
 * methods forward to private handlers. Each handler lets the original call run first, then sets
 * two flags to true on the resulting object through Reflect.set. Each install step and each
 * handler catches its own failures, so a missing class or field is logged and the host call still
 * gets its original result back.
 */
package com.op.lspdoze.core.aod.hook;

import android.content.Context;
import android.os.Build;

import com.op.lspdoze.core.deepsleep.hook.CaptureHookDispatcher;
import com.op.lspdoze.core.util.Reflect;
import com.op.lspdoze.log.Log;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Method;

/**
 * 能力注入点 Hook 组
 *
 * Hook 目标类与方法：
 * 1. com.oplusos.systemui.common.feature.AodFeatureOption.loadAppFeature(Context)
 * 2. com.oplus.systemui.aod.display.SmoothTransitionController$Companion.getInstance(Context)
 *
 * 策略：
 * - 在方法执行后修改相关对象的字段值
 * - 开启必要的 AOD 全天候能力标志
 */
public final class AodFeatureHook {
    /**
     * Caps the success debug line in smoothTransitionIntercept at 40 emissions. The counter is
     * static and shared by every call, so after 40 logged patches later ones stay silent while
     * errors still log.
     */
    private static final int MAX_LOG_COUNT = 40;
    private static int panoramicAllDayLogCount = 0;

    private AodFeatureHook() {
    }

    /**
     * 公共 interceptor 方法，供 Hook 分发器调用。
     */
    public static Object interceptAodFeatureOption(
            XposedInterface.Chain chain) {
        return aodFeatureOptionIntercept(chain);
    }

    public static Object interceptSmoothTransition(
            XposedInterface.Chain chain) {
        return smoothTransitionIntercept(chain);
    }

    public static void install(XposedInterface xi, ClassLoader loader) {
        // The two hooks are installed independently because each method catches its own Throwable,
        // so a failure loading AodFeatureOption does not stop the SmoothTransitionController hook.
        installAodFeatureOptionHook(xi, loader);
        installSmoothTransitionControllerHook(xi, loader);
    }

    /**
     * Hook AodFeatureOption.loadAppFeature(Context)
     * 让特性加载完成后开启 Panoramic-AllDay 的能力标志
     */
    private static void installAodFeatureOptionHook(XposedInterface xi, ClassLoader loader) {
        try {
            Class<?> aodFeatureOptionClass = loader.loadClass(
                    "com.oplusos.systemui.common.feature.AodFeatureOption");
            Method loadAppFeature = Reflect.method(aodFeatureOptionClass, "loadAppFeature", Context.class);

            xi.hook(loadAppFeature)
                    .intercept(new CaptureHookDispatcher(10));

            Log.i("AOD", "AodFeatureOption Hook 已安装");
        } catch (Throwable e) {
            Log.e("AOD", "AodFeatureOption Hook 安装失败", e);
        }
    }

    /**
     * Hook SmoothTransitionController$Companion.getInstance(Context)
     * 修改返回对象的字段，让 Panoramic-AllDay 路径可用
     */
    private static void installSmoothTransitionControllerHook(XposedInterface xi, ClassLoader loader) {
        try {
            Class<?> companionClass = loader.loadClass(
                    "com.oplus.systemui.aod.display.SmoothTransitionController$Companion");
            Method getInstance = Reflect.method(companionClass, "getInstance", Context.class);

            xi.hook(getInstance)
                    .intercept(new CaptureHookDispatcher(11));

            Log.i("AOD", "SmoothTransitionController Hook 已安装");
        } catch (Throwable e) {
            Log.e("AOD", "SmoothTransitionController Hook 安装失败", e);
        }
    }

    /**
     * 判断当前设备是否支持（API 36 且品牌为 oppo / oneplus / realme）
     */
    private static boolean isSupportedDevice() {
        // Requires exactly API level 36, so both lower and higher levels are rejected. The brand
        // is lower-cased before comparison, so a brand reported as "OnePlus" matches "oneplus".
        if (Build.VERSION.SDK_INT != 36) {
            return false;
        }
        String brand = Build.BRAND.toLowerCase();
        return brand.equals("oppo") || brand.equals("oneplus") || brand.equals("realme");
    }

    /**
     * Hook AodFeatureOption.loadAppFeature(Context)
     * 返回值保持原样，在方法执行后修改实例字段，使 Panoramic-AllDay 语义可用
     */
    private static Object aodFeatureOptionIntercept(
            XposedInterface.Chain chain) {
        // 先执行原始方法，获取返回值
        Object result = chain.proceed();

        // Patching happens only after proceed has returned, so loadAppFeature cannot overwrite the
        // fields within this call. An exception thrown by proceed itself is not caught here and
        // reaches the caller.
        try {
            Context context = (Context) chain.getArg(0);
            // The first argument is cast to Context and handed to Log.init before any logging in
            // this handler.
            Log.init(context);

            // 检查设备是否支持
            if (!isSupportedDevice()) {
                Log.d("AOD", "设备不支持，跳过 AOD Hook");
                return result;
            }

            Log.d("AOD", "设备信息：Android " + Build.VERSION.SDK_INT + ", 品牌=" + Build.BRAND);

            // 修改 AodFeatureOption 对象的布尔字段以开启 AOD 全天候能力
            Object aodFeatureOptionObj = chain.getThisObject();
            // 开启 Panoramic-AllDay 的默认与启用标志
            Reflect.set(aodFeatureOptionObj, "isDefaultOpenPanoramicAODAllDayFeatureEnable", true);
            Reflect.set(aodFeatureOptionObj, "isPanoramicAODAllDayFeatureEnable", true);
            Log.i("AOD", "开启常亮AOD特性成功");

        } catch (Throwable e) {
            Log.e("AOD", "AodFeatureOption 处理异常", e);
        }

        return result;
    }

    /**
     * Hook SmoothTransitionController$Companion.getInstance(Context)
     * 在获取实例后修改返回对象的字段，使 Panoramic-AllDay 被识别
     */
    private static Object smoothTransitionIntercept(
            XposedInterface.Chain chain) {
        Object obj = chain.proceed();
        // A null instance is passed straight through, since there is no object to patch. Unlike
        // the feature-option handler, no device check is applied here.
        if (obj == null) {
            return obj;
        }

        // If either Reflect.set throws, the remaining field and the log counter are skipped, but
        // the original instance is still returned.
        try {
            // obj 是 SmoothTransitionController 实例，
            // 把 "Panoramic-AllDay" 路径的标志全部设为 true
            
            Reflect.set(obj, "isSupportPanoramicAllDay", true);
            Reflect.set(obj, "isSupportPanoramicAllDayByPanelFeature", true);
            
            if (panoramicAllDayLogCount < MAX_LOG_COUNT) {
                Log.d("AOD", "成功启用 Panoramic All-Day AOD");
                panoramicAllDayLogCount++;
            }

        } catch (Throwable e) {
            Log.e("AOD", "修改字段失败", e);
        }

        return obj;
    }

}
