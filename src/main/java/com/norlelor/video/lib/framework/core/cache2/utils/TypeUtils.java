package com.norlelor.video.lib.framework.core.cache2.utils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TypeUtils {
    /**
     * Raw List.class cast to Class<T> so generic callers can pass it as a type token; element
     * types stay unchecked.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> newListClass() {
        return (Class<T>) List.class;
    }

    /**
     * Same cast, for Map.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> newMapClass() {
        return (Class<T>) Map.class;
    }

    /**
     * Only checks the interfaces declared directly by the class.
     */
    public static <T> boolean isSerializable(Class<T> clazz) {
        boolean serializable = false;
        Class<?>[] interfaces = clazz.getInterfaces();
        for (Class<?> inter : interfaces) {
            if (inter == Serializable.class) {
                serializable = true;
                break;
            }
        }
        return serializable;

    }
}
