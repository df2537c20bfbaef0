/*
 * Contract of a module that handles calls reflectively, from a method name, parameter types and
 * arguments, and returns the result.
 */
package com.norlelor.video.module.extend.interceptor;

/**
 * A module that answers its API calls itself, by method name, instead of implementing the API.
 */
public interface IInterceptable {
    Object invokeMethod(String methodName, Class<?>[] parameterTypes, Object[] parameters);
}
