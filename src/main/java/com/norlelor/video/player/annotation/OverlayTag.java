/*
 * Runtime-retained type annotation, so its key, priority and regions can be read by reflection;
 * priority defaults to 0 and regions to an empty array.
 */
package com.norlelor.video.player.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an overlay class with its key, its priority among overlays shown at once, and the screen
 * regions it takes (read at run time by the player framework's OverlayTags).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OverlayTag {
    int key();

    int priority() default 0;

    int[] regions() default {};
}
