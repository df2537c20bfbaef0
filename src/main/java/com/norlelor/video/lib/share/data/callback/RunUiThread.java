package com.norlelor.video.lib.share.data.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method (or a callback field) that must run on the main thread. A marker only: the
 * dispatchers that carry it post to the main looper themselves.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD})
public @interface RunUiThread {
}
