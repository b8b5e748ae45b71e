package com.op.lspdoze.core.deepsleep;

import com.op.lspdoze.core.deepsleep.hook.DeepSleepCapture;

import io.github.libxposed.api.XposedInterface;

/**
 * 深度睡眠重写模块功能入口类
 */
public final class DeepSleepFeature {
    /** 构造函数（工具类不可直接实例化） */
    private DeepSleepFeature() {
    }

    /**
     * 安装深度睡眠相关 Hook
     *
     * @param xi     Xposed API 实例
     * @param loader 目标模块的 ClassLoader
     */
    public static void install(XposedInterface xi, ClassLoader loader) {
        // Only the capture hooks are installed here. If either target class fails to load, nothing
        // is hooked.
        DeepSleepCapture.install(xi, loader);
    }
}
