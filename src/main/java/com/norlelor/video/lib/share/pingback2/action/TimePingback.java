package com.norlelor.video.lib.share.pingback2.action;

import com.norlelor.video.lib.share.pingback2.utils.SynchronizedObjectPool;

/**
 * 时间打点
 */
public class TimePingback extends BasePingback<TimePingback> {


    private static final SynchronizedObjectPool<TimePingback> pool = new SynchronizedObjectPool<>(2);

    private String time;

    public static TimePingback obtain() {
        TimePingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new TimePingback();
        }
        pingback.init();
        return pingback;
    }

    @Override
    protected void onInit() {
        // The type "30" is not deduplicated by ThrottlePingbackInterceptor.
        t("30");
    }

    /**
     * 设置时间
     *
     * @param time time
     * @return TimePingback
     */
    public TimePingback setTime(long time) {
        // For example 1500 becomes "1500".
        this.time = String.valueOf(time);
        return this;
    }

    @Override
    protected void buildParams(PingbackPoster poster) {
        // Sent under the key "tm". If setTime was never called, the key is dropped while trimNull
        // is true.
        poster.addParam("tm", time);
    }

    @Override
    protected void onRecycle() {
        time = null;

        try {
            pool.release(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
