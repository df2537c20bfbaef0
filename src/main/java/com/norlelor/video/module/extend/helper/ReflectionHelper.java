package com.norlelor.video.module.extend.helper;

import com.norlelor.video.module.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionHelper {

    private static final String TAG = "InvokeHelper";

    /**
     * Uses getDeclaredMethod on the runtime class, so inherited methods are not found and
     * NoSuchMethodException is thrown.
     */
    public static Object invokeMethod(Object instance, String methodName,
                                      Class<?>[] parameterTypes, Object[] parameters)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = instance.getClass();
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
        return invokeMethod(instance, method, parameters);
    }

    public static Object invokeMethod(Class<?> moduleClass, String methodName,
                                      Class<?>[] parameterTypes, Object[] parameters)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = moduleClass.getDeclaredMethod(methodName, parameterTypes);
        // A null receiver means the method must be static.
        return invokeMethod(null, method, parameters);
    }

    public static Object invokeMethod(Object instance, Method method, Object[] parameters)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (method == null) {
            throw new NoSuchMethodException("method is null.");
        }
        // Lets non-public methods be called. Exceptions from the target arrive wrapped in
        // InvocationTargetException.
        method.setAccessible(true);
        return method.invoke(instance, parameters);
    }

    /**
     * Any failure, such as a missing class or no usable no-arg constructor, is logged and yields
     * null instead of throwing.
     */
    public static <I> I newInstance(String className) {
        I instance = null;
        try {
            instance = (I) Class.forName(className).newInstance();
        } catch (Exception e) {
            LogUtils.e(TAG, "newInstance err %s", new Object[]{e});
        }
        return instance;

    }

    public static <I> I newInstance(Class<? extends I> clz) {
        I instance = null;
        try {
            instance = clz.newInstance();
        } catch (Exception e) {
            LogUtils.e(TAG, "newInstance err %s", new Object[]{e});
        }
        return instance;
    }
}
