/*
 * Builds module call beans from a reflected API method and its arguments, and finds the callback
 * among those arguments. obtainModuleBean merges the two ids with a bitwise OR and gives each
 * argument a name. findCallbackParam decides by the declared parameter types, not by the runtime
 * classes of the values.
 */
package com.norlelor.video.module.extend.helper;

import com.norlelor.annotation.module.v2.Param;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Turns a module API call into the bean that a module's generated code reads.
 */
public class IPCHelper {

    /**
     * The first argument declared as a Callback, or null.
     */
    public static Callback findCallbackParam(Method method, Object[] parameters) {
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (Callback.class.isAssignableFrom(types[i])) {
                // Index i matches the declared type, but the value returned is still null when the
                // caller passed null there.
                return (Callback) parameters[i];
            }
        }
        return null;
    }

    /**
     * The action is the module id (already shifted) plus the method id; each argument goes under
     * its @Param name, or "arg" and its position.
     */
    public static ModuleBean obtainModuleBean(int moduleId, String moduleName, int methodId,
                                              Method method, Object[] parameters) {
        // OR combines the ids correctly only when they share no bits: 0x02000000 | 2 gives
        // 0x02000002.
        ModuleBean bean = new ModuleBean(moduleId | methodId, moduleName);
        Annotation[][] annotations = method.getParameterAnnotations();
        // A proxy call of a method without parameters hands null instead of an empty array, hence
        // the count of 0.
        int count = parameters == null ? 0 : parameters.length;
        for (int i = 0; i < count; i++) {
            // Without a @Param annotation, the second argument is stored as arg1.
            String name = "arg" + i;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Param) {
                    name = ((Param) annotation).value();
                }
            }
            bean.putArg(name, parameters[i]);
        }
        return bean;
    }
}
