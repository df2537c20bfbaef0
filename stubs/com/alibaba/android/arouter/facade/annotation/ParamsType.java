/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter): declares the extras
 * a routed page reads, by type; a route opened by uri gets its query values in those types.
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface ParamsType {
    String[] String() default {};

    String[] Int() default {};

    String[] Boolean() default {};

    String[] Object() default {};
}
