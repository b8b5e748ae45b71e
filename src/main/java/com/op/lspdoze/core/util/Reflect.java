/*
 * Looks up methods and fields by name, makes each result accessible, and invokes or reads it, so
 * callers need no reflective try/catch. method and field start at the given class and walk up
 * through getSuperclass, returning the first declared match. call, callStatic, get, set and
 * getStaticInt are built on those lookups, and invoke unwraps failures thrown by the target
 * method.
 */
package com.op.lspdoze.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射小工具：所有查找自动 {@code setAccessible(true)}，沿超类链查找，
 * 并将 Reflective\* 异常统一包装为 {@link IllegalStateException}，
 * 调用方无需对可能的反射异常做到处写 try/catch。
 */
public final class Reflect {

    private Reflect() {
    }

    /** 沿类层次查找方法，返回已 setAccessible 的 Method。 */
    public static Method method(Class<?> cls, String name, Class<?>... params) {
        // Only the superclass chain is searched, so a method declared only in an interface is not
        // found; the most derived declaration with exactly these parameter types wins.
        Class<?> cur = cls;
        while (cur != null) {
            try {
                Method m = cur.getDeclaredMethod(name, params);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                cur = cur.getSuperclass();
            }
        }
        throw new IllegalStateException("找不到方法: " + cls.getName() + "." + name,
                new NoSuchMethodException(name));
    }

    /** 调用无参实例方法。 */
    public static <T> T call(Object target, String name) {
        // An empty type array selects the overload that takes no parameters.
        return call(target, name, new Class<?>[0]);
    }

    /** 按给定形参类型调用实例方法（用于含 null 实参等需精确重载的场景）。 */
    public static <T> T call(Object target, String name, Class<?>[] types, Object... args) {
        // Lookup starts at the runtime class of target, so a null target throws
        // NullPointerException here, and private methods of superclasses can still be reached.
        Method m = method(target.getClass(), name, types);
        return invoke(m, target, args);
    }

    public static <T> T callStatic(Class<?> cls, String name, Class<?>[] types, Object... args) {
        Method m = method(cls, name, types);
        // Method.invoke ignores the receiver for static methods, so null is passed.
        return invoke(m, null, args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T invoke(Method m, Object target, Object... args) {
        try {
            // The cast is unchecked, so a mismatched T surfaces as ClassCastException at the
            // caller's assignment; primitive results arrive boxed, and a wrong argument type
            // throws IllegalArgumentException, which is not caught.
            return (T) m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Unchecked exceptions and errors from the target are rethrown unchanged; only checked
            // ones are wrapped.
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException("调用目标方法失败: " + m, cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("访问方法失败: " + m, e);
        }
    }

    private static Field field(Class<?> cls, String name) {
        Class<?> cur = cls;
        while (cur != null) {
            try {
                Field f = cur.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                cur = cur.getSuperclass();
            }
        }
        throw new IllegalStateException("找不到字段: " + cls.getName() + "." + name,
                new NoSuchFieldException(name));
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) {
        try {
            return (T) field(target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("读取字段失败: " + name, e);
        }
    }

    public static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("写入字段失败: " + name, e);
        }
    }

    public static int getStaticInt(Class<?> cls, String name) {
        try {
            return field(cls, name).getInt(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("读取静态字段失败: " + name, e);
        }
    }
}
