/*
 * Class retention keeps this in class files but out of reach of reflection at run time; value and
 * api are arrays, so one class may list several names and interfaces.
 */
package com.norlelor.annotation.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module implementation: its name(s), the api interface(s) it serves, the process it runs
 * in and whether it is a v2 module.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Module {
    String[] value();

    Class<?>[] api();

    String process() default "";

    boolean v2() default false;
}
