package com.op.lspdoze.core;

import com.op.lspdoze.core.aod.AodFeature;
import com.op.lspdoze.core.deepsleep.DeepSleepFeature;
import com.op.lspdoze.core.doze.DozeFeature;
import com.op.lspdoze.log.Log;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;

/**
 * 模块入口（META-INF/xposed/java_init.list）：LSPosed 为系统框架与每个作用域应用调用它，
 * 各功能只安装在自己的进程里。
 */
public final class ModuleMain extends XposedModule {

    public ModuleMain(XposedInterface base) {
        super(base);
        // Every log call needs the framework, so it is set before any feature runs.
        Log.setFramework(this);
    }

    @Override
    public void onSystemServerLoaded(ClassLoader classLoader) {
        DozeFeature.install(this, classLoader);
    }

    @Override
    public void onPackageLoaded(String packageName, ClassLoader classLoader) {
        switch (packageName) {
            case "com.oplus.battery" -> DeepSleepFeature.install(this, classLoader);
            case "com.android.systemui" -> AodFeature.installSystemUi(this, classLoader);
            case "com.oplus.aod" -> AodFeature.installOplusAod(this, classLoader);
            default -> {
            }
        }
    }
}
