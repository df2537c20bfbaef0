package com.norlelor.video.lib.framework.core.bus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by reflection when a listener registers, so RUNTIME retention is needed. A listener class
 * without this annotation gets the defaults below: not sticky, POSTING, no single thread and no
 * merging.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SubscribeOnType {
    /**
     * If true, delivers the most recent sticky event to this subscriber (if event available).
     */
    boolean sticky() default false;

    /**
     * Specifies the thread to execute the event listener method, such as receiving event data and so on.
     */
    ThreadMode threadMode() default ThreadMode.POSTING;

    /**
     * if threadMode is background or computation, executeInOneThread can make listeners execute in one thread to keep
     * Data order
     */
    boolean executeInOneThread() default false;

    /**
     * if true, that can merge the event posted, that make as most as possible to keep one element can remain in the list.
     */
    boolean mergeEventsPost() default false;
}
