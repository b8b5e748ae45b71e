/*
 * Keeps one shared controller object and its class in volatile static fields, so code that
 * captures them can hand both to later readers such as DeviceIdleControllerProxy.
 */
package com.op.lspdoze.core.doze.server;

public final class DeviceIdleControllerHolder {
    /**
     * Both fields stay null until setInstance runs, and the getters return whatever is current.
     */
    private static volatile Object instance;
    private static volatile Class<?> clazz;

    private DeviceIdleControllerHolder() {
    }

    public static Object getInstance() {
        return instance;
    }

    public static Class<?> getClazz() {
        return clazz;
    }


    public static void setInstance(Object instance, Class<?> clazz) {
        DeviceIdleControllerHolder.instance = instance;
        DeviceIdleControllerHolder.clazz = clazz;
    }
}
