package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.aiwatch;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AIWatchConstants{
    /**
     * With source retention the annotation is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AIWatchType {
    }
}
