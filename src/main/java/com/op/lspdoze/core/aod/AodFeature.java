package com.op.lspdoze.core.aod;

import com.op.lspdoze.core.aod.hook.AodFeatureHook;
import com.op.lspdoze.core.aod.hook.OplusAodHook;

import io.github.libxposed.api.XposedInterface;

/**
 * AOD 总 Hook 入口。
 * 包含两部分：
 * 1. OplusAodHook：设置门控，
 *    强制 getKeyAodAllDaySupportSettings() 返回 1（或对应类型的真值）。
 * 2. AodFeatureHook：能力注入点，
 *    拦截 AodFeatureOption.loadAppFeature() 与 SmoothTransitionController.Companion.getInstance()，
 *    注入 AOD 全天候能力标志。
 */
public final class AodFeature {

    /**
     * Holds only static entry points, so the constructor is private.
     */
    private AodFeature() {
    }

    /**
     * 安装 OPlus AOD 门控 Hook，强制 getKeyAodAllDaySupportSettings 返回 1。
     */
    public static void installOplusAod(XposedInterface xi, ClassLoader oplusLoader) {
        // Each installer takes the class loader of the process whose classes it hooks; with the
        // wrong loader the class lookup fails and the failure is only logged.
        OplusAodHook.install(xi, oplusLoader);
    }

    /**
     * 安装 SystemUI 能力注入 Hook，对 AodFeatureOption 和 SmoothTransitionController 注入补丁。
     */
    public static void installSystemUi(XposedInterface xi, ClassLoader systemUiLoader) {
        AodFeatureHook.install(xi, systemUiLoader);
    }
}
