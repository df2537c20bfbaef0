/*
 * Class retention keeps this in class files but not readable by reflection at run time; value has
 * no default and must be given, while registerSubscriber is on unless set to false.
 */
package com.norlelor.annotation.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that hands out a module's instance; the value tells whether it is thread safe.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SingletonMethod {
    boolean value();

    /**
     * Whether the instance is registered as an event subscriber.
     */
    boolean registerSubscriber() default true;
}
