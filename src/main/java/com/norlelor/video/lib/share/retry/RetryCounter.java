package com.norlelor.video.lib.share.retry;

/* shell */
public class RetryCounter {
}
