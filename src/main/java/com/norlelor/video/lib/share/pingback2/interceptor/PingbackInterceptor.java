package com.norlelor.video.lib.share.pingback2.interceptor;

/* shell */
public interface PingbackInterceptor {
}
