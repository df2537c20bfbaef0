package com.norlelor.video.lib.share.pingback2.action;

import com.norlelor.video.lib.share.pingback2.utils.SynchronizedObjectPool;

/**
 * s2/s3/s4参数打点
 */
public class ExtraPingback extends BasePingback<ExtraPingback> {

    private static final SynchronizedObjectPool<ExtraPingback> pool = new SynchronizedObjectPool<>(2);

    private String s2;
    private String s3;
    private String s4;

    public static ExtraPingback obtain() {
        ExtraPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new ExtraPingback();
        }
        pingback.init();
        return pingback;
    }

    @Override
    protected void onInit() {
        // The type "22" is not deduplicated by ThrottlePingbackInterceptor.
        t("22");
    }

    /**
     * 设置s2
     *
     * @param s2 s2
     * @return ExtraPingback
     */
    public ExtraPingback setS2(String s2) {
        this.s2 = s2;
        return this;
    }

    /**
     * 设置s3
     *
     * @param s3 s3
     * @return ExtraPingback
     */
    public ExtraPingback setS3(String s3) {
        this.s3 = s3;
        return this;
    }

    /**
     * 设置s4
     *
     * @param s4 s4
     * @return ExtraPingback
     */
    public ExtraPingback setS4(String s4) {
        this.s4 = s4;
        return this;
    }

    @Override
    protected void buildParams(PingbackPoster poster) {
        // Any of s2, s3 or s4 left unset is dropped while trimNull is true.
        poster.addParam("s2", s2)
                .addParam("s3", s3)
                .addParam("s4", s4);
    }

    @Override
    protected void onRecycle() {
        this.s2 = null;
        this.s3 = null;
        this.s4 = null;

        // A failed release is printed and swallowed, and the instance is then dropped.
        try {
            pool.release(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
