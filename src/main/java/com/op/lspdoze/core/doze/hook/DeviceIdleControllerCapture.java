/*
 * Hooks every declared constructor of the DeviceIdleController class. After a constructor
 * finishes, the hook stores the new instance and its class in DeviceIdleControllerHolder, then
 * uses the instance's Context to set up logging and register the screen-off and unlock receivers.
 * A failure to load the class, or to hook any one constructor, is only logged, so the remaining
 * constructors still get hooked.
 */
package com.op.lspdoze.core.doze.hook;

import android.content.Context;

import com.op.lspdoze.core.doze.bridge.DeviceIdleControllerHolder;
import com.op.lspdoze.core.util.Reflect;
import com.op.lspdoze.log.Log;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Constructor;

public final class DeviceIdleControllerCapture {
    private DeviceIdleControllerCapture() {
    }

    public static void install(final XposedInterface xi, ClassLoader cl) {
        Class<?> clazz;
        try {
            clazz = cl.loadClass("com.android.server.DeviceIdleController");
        } catch (Throwable t) {
            Log.e("Doze", "找不到 DeviceIdleController 类", t);
            return;
        }

        for (final Constructor<?> ctor : clazz.getDeclaredConstructors()) {
            try {
                xi.hook(ctor).intercept(chain -> {
                    // The original constructor runs first, so the object is fully built before it
                    // is stored and before getContext is called on it through reflection.
                    Object result = chain.proceed();
                    try {
                        Object self = chain.getThisObject();
                        DeviceIdleControllerHolder.setInstance(self, clazz);
                        Context context = (Context) Reflect.call(self, "getContext");
                        if (context != null) {
                            Log.init(context);
                            ScreenOffReceiver.install(context, cl);
                            UserPresentReceiver.install(context);
                            Log.i("Doze", "初始化完成");
                        } else {
                            Log.w("Doze", "初始化失败：无法获取 Context");
                        }
                    } catch (Throwable t) {
                        Log.e("Doze", "初始化失败", t);
                    }
                    return result;
                });
            } catch (Throwable t) {
                Log.e("Doze", "构造方法 Hook 安装失败: " + ctor, t);
            }
        }
    }
}
