package com.op.lspdoze.core.doze;

import com.op.lspdoze.core.doze.hook.DeviceIdleControllerCapture;

import io.github.libxposed.api.XposedInterface;

/**
 * doze 功能高层入口门面。
 * <p>
 * 对外只暴露 {@link #install(XposedInterface, ClassLoader)} 一个方法，
 * 将 Doze 相关 Hook 的具体实现委派给内部 hook 包。
 */
public final class DozeFeature {

    /**
     * Static entry point only, so it has no instances.
     */
    private DozeFeature() {
    }

    /**
     * 安装与 Doze 相关的 hook（当前：DeviceIdleController 捕获）。
     */
    public static void install(XposedInterface xposedInterface, ClassLoader classLoader) {
        // This is the only hook installed here. Everything else is left to
        // DeviceIdleControllerCapture.
        DeviceIdleControllerCapture.install(xposedInterface, classLoader);
    }
}
