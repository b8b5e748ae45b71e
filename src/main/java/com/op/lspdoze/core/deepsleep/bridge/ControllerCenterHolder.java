package com.op.lspdoze.core.deepsleep.bridge;

/**
 * ControllerCenter 实例持有者
 * <p>
 * Hook getInstance 后缓存实例
 */
public final class ControllerCenterHolder {
    /**
     * Written together by setInstance, but not atomically, so a reader may briefly see one field
     * set without the other.
     */
    private static volatile Object instance;
    private static volatile Class<?> clazz;

    private ControllerCenterHolder() {
    }

    public static Object getInstance() {
        return instance;
    }

    public static Class<?> getClazz() {
        return clazz;
    }

    /**
     * 设置实例（由 DeepSleepCapture 调用）
     *
     * @param obj     ControllerCenter 实例
     * @param ccClass ControllerCenter 类
     */
    public static void setInstance(Object obj, Class<?> ccClass) {
        // Once set, the capture hook never calls this again.
        instance = obj;
        clazz = ccClass;
    }
}
