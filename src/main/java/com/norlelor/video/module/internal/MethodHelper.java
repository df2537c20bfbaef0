/*
 * Thin reflection helper. The lookup reads annotations on this Method object only, not on methods
 * it overrides.
 */
package com.norlelor.video.module.internal;

import com.norlelor.annotation.module.v2.Method;

/**
 * Reads the @Method annotation of a module API method (null when it has none).
 */
public class MethodHelper {

    public static Method parseMethod(java.lang.reflect.Method method) {
        return method.getAnnotation(Method.class);
    }
}
