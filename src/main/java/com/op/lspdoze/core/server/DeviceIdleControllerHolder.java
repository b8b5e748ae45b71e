package com.op.lspdoze.core.server;

/**
 * DeviceIdleController 实例缓存
 *
 * 缓存 DeviceIdleController 实例及其类，供 DeviceIdleControllerProxy 直接复用，
 * 避免重复反射查找。字段使用 volatile 保证跨线程可见。
 *
 * @see DeviceIdleControllerProxy
 */
public final class DeviceIdleControllerHolder {
    
    /**
     * DeviceIdleController 实例
     */
    private static volatile Object instance;
    
    /**
     * DeviceIdleController 类
     */
    private static volatile Class<?> clazz;
    
    /**
     * 获取 DeviceIdleController 实例
     * 
     * @return DeviceIdleController 实例，如果未缓存则返回 null
     */
    public static Object getInstance() {
        // This is null until setInstance runs, so callers must be ready to fall back.
        return instance;
    }
    
    /**
     * 获取 DeviceIdleController 类
     * 
     * @return DeviceIdleController 类，如果未缓存则返回 null
     */
    public static Class<?> getClazz() {
        return clazz;
    }
    
    /**
     * 设置 DeviceIdleController 实例缓存
     * 
     * @param instance DeviceIdleController 实例
     * @param clazz DeviceIdleController 类
     */
    public static void setInstance(Object instance, Class<?> clazz) {
        // The two volatile writes are not one atomic step. A reader between them can see the new
        // instance paired with the old class, or one of them still null.
        DeviceIdleControllerHolder.instance = instance;
        DeviceIdleControllerHolder.clazz = clazz;
    }
    
    /**
     * 工具类，只能通过静态方法访问
     */
    private DeviceIdleControllerHolder() {
    }
}
