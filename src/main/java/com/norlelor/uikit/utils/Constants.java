package com.norlelor.uikit.utils;

/**
 * View tag keys generated at runtime.
 */
public class Constants {
    
    /**
     * Each key is assigned once at class load, not a compile-time constant.
     */
    public static final int FOCUS_END_SCALE = ViewUtils.generateViewId();
    public static final int FOCUS_START_SCALE = ViewUtils.generateViewId();
    public static final int FOCUS_START_DURATION = ViewUtils.generateViewId();
    public static final int TAG_FOCUS_SHAKE = ViewUtils.generateViewId();
}
