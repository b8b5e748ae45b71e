/*
 * Hooks every constructor of the system server's DeviceIdleController. Once a controller object is
 * built, it is handed to DeviceIdleControllerHolder together with its class, and its Context is
 * used to register the screen-off receiver with the same ClassLoader. Any failure, whether in
 * hooking or in registering, is logged and swallowed, so the hooked constructor still completes.
 */
package com.op.lspdoze.core.hook;

import android.content.Context;

import com.op.lspdoze.core.server.DeviceIdleControllerHolder;
import com.op.lspdoze.log.Log;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

/**
 * 通过捕获 DeviceIdleController 的构造过程，
 * 获取系统服务内已创建的实例，并借助其 Context 注册息屏广播接收器。
 */
public final class DeviceIdleControllerCapture {

    private DeviceIdleControllerCapture() {
    }

    /**
     * 安装构造期 Hook：获取已存在的 DeviceIdleController 实例。
     */
    public static void install(final ClassLoader classLoader) {
        try {
            // The class is resolved through the supplied system-server loader; if it cannot be
            // found, install ends in the outer catch and nothing is hooked.
            final Class<?> dicClazz = XposedHelpers.findClass(
                    "com.android.server.DeviceIdleController",
                    classLoader
            );
            XposedBridge.hookAllConstructors(dicClazz, new XC_MethodHook() {
                @Override
                protected void afterHookedMethod(MethodHookParam param) {
                    DeviceIdleControllerHolder.setInstance(param.thisObject, dicClazz);
                    Log.d("已捕获 DeviceIdleController 实例");
                    {
                        try {
                            Object controller = param.thisObject;
                            // getContext is called reflectively on the finished object.
                            // ScreenOffReceiver ignores repeated installs, so if several
                            // constructors fire, only one receiver is registered.
                            Context context = (Context) XposedHelpers.callMethod(controller, "getContext");
                            if (context != null) {
                                ScreenOffReceiver.install(context, classLoader);
                                Log.d("已通过DeviceIdleController注册息屏广播接收器");
                            } else {
                                Log.w("无法从DeviceIdleController获取Context");
                            }
                        } catch (Throwable t) {
                            Log.e("注册息屏广播接收器失败", t);
                        }
                    }
                }
            });
        } catch (Throwable t) {
            Log.e("DeviceIdleController构造捕获Hook安装失败", t);
        }
    }
}
