package com.norlelor.video.androidN;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;

public class ShareReflectUtil {

    /**
     * 在当前类及其所有父类中查找字段
     *
     * @param instance
     * @param fieldName
     * @return
     * @throws NoSuchFieldException
     */
    public static Field findField(Object instance, String fieldName) throws NoSuchFieldException {
        // Walks from the runtime class up to Object. The first declaring class wins, so a subclass
        // field hides a superclass field with the same name.
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);

                if (!field.isAccessible()) {
                    // Made accessible so private and protected fields can be read and written by
                    // the caller.
                    field.setAccessible(true);
                }

                return field;
            } catch (NoSuchFieldException e) {
            }
        }
        // Thrown only after every class in the chain has been checked.
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + instance.getClass());
    }

    /**
     * Same search, but starting from a given type, so it works without an instance.
     */
    public static Field findField(Class<?> type, String fieldName) throws NoSuchFieldException {
        for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);

                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + type);
    }

    /**
     * 在当前类及其所有父类中查找构造方法
     *
     * @param instance
     * @param parameterTypes
     * @return
     * @throws NoSuchMethodException
     */
    public static Constructor<?> findConstructor(Object instance, Class<?>... parameterTypes) throws
            NoSuchMethodException {
        // Constructors are not inherited, so a match found in a superclass is that superclass's
        // constructor and creates a superclass instance.
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Constructor constructor = clazz.getDeclaredConstructor(parameterTypes);

                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }

                return constructor;
            } catch (NoSuchMethodException e) {
            }
        }
        // Thrown only after every class in the chain has been checked.
        throw new NoSuchMethodException("Constructor with parameters "+ Arrays.asList(parameterTypes)  + " not found in " + instance.getClass());
    }
}
