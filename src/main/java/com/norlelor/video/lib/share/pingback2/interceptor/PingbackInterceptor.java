package com.norlelor.video.lib.share.pingback2.interceptor;

import com.norlelor.video.lib.share.pingback2.action.PingbackPoster;

/**
 * Looks at a pingback before it is posted and may stop it (e.g. a repeated show pingback).
 */
public interface PingbackInterceptor {
    /** True to stop the pingback from being posted. */
    boolean intercept(PingbackPoster poster);
}
