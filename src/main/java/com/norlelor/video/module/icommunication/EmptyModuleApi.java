/*
 * Fallback value source: it asks ReturnTypeHelper to fit a null value, so the default is what a
 * null result would become.
 */
package com.norlelor.video.module.icommunication;

import com.norlelor.video.module.extend.helper.ReturnTypeHelper;

/**
 * What a module call answers when the module cannot be reached.
 */
public class EmptyModuleApi {

    /**
     * 0, false or '\0' for primitives and their wrappers, "" for String, null otherwise.
     */
    public static Object defaultValueForReturnType(Class<?> returnType) {
        return ReturnTypeHelper.ensureReturnValue(returnType, null);
    }
}
