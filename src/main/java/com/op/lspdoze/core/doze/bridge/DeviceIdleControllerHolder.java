package com.op.lspdoze.core.doze.bridge;

/**
 * DeviceIdleController 实例包装类
 * <p>
 * 用于包装 DeviceIdleController 实例，统一管理实例持有。
 */
public final class DeviceIdleControllerHolder {

    /**
     * The two fields are written as separate volatile stores. Readers should null-check both, as
     * the proxy does.
     */
    private static volatile Object instance;

    private static volatile Class<?> clazz;

    private DeviceIdleControllerHolder() {
    }

    /**
     * 存储 DeviceIdleController 实例及其 Class
     *
     * @param instance DeviceIdleController 实例对象
     * @param clazz    DeviceIdleController 实例对象Class类型
     */
    public static void setInstance(Object instance, Class<?> clazz) {
        // Passing nulls clears the stored instance and class.
        DeviceIdleControllerHolder.instance = instance;
        DeviceIdleControllerHolder.clazz = clazz;
    }

    /**
     * 返回 DeviceIdleController 实例对象（可能为空）
     */
    public static Object getInstance() {
        return instance;
    }

    /**
     * 返回 DeviceIdleController 实例对象Class类型（可能为空）
     */
    public static Class<?> getClazz() {
        return clazz;
    }
}
