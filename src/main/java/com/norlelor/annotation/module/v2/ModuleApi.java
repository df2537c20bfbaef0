/*
 * Runtime-retained marker for module api interfaces; every member has a default, so a bare
 * @ModuleApi gives id 0, an empty name and no retry limit.
 */
package com.norlelor.annotation.module.v2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module api interface with its id and name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleApi {
    int id() default 0;

    String name() default "";

    /**
     * How often a failed call of the module is retried; -1 for no limit.
     */
    int retryLimits() default -1;
}
