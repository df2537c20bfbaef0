/*
 * Runtime retention lets reflection read each api method's id and MethodType; both members have no
 * default and must be given.
 */
package com.norlelor.annotation.module.v2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module api method with its id and whether it returns a value (GET) or only sends (SEND).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Method {
    int id();

    MethodType type();
}
