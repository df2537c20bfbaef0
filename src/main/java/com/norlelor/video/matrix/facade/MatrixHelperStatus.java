package com.norlelor.video.matrix.facade;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Only a source-level annotation holder; nothing in it survives compilation.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class MatrixHelperStatus {

    // Source retention: the annotation is dropped at compile time.
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }
}
