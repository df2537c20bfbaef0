package com.norlelor.video.lib.share.pingback2.action;

import com.norlelor.video.lib.share.pingback2.utils.SynchronizedObjectPool;

/**
 * rseat点击
 */
public class RseatClickPingback extends BasePingback<RseatClickPingback> {

    private static final SynchronizedObjectPool<RseatClickPingback> pool = new SynchronizedObjectPool<>(2);

    private String block;
    private String rseat;
    private String position;
    private String r;
    private String c1;

    public static RseatClickPingback obtain() {
        RseatClickPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new RseatClickPingback();
        }
        pingback.init();
        return pingback;
    }

    @Override
    protected void onInit() {
        // The type "20" is not one of the types ThrottlePingbackInterceptor deduplicates, so every
        // click is sent.
        t("20");
    }

    /**
     * 设置block
     * @param block block
     * @return RseatClickPingback
     */
    public RseatClickPingback block(String block) {
        this.block = block;
        return this;
    }

    /**
     * 设置rseat
     * @param rseat rseat
     * @return RseatClickPingback
     */
    public RseatClickPingback rseat(String rseat) {
        this.rseat = rseat;
        return this;
    }

    /**
     * 设置位置
     * @param position position
     * @return RseatClickPingback
     */
    public RseatClickPingback position(int position) {
        // Stored as a decimal string, for example 0 becomes "0".
        this.position = String.valueOf(position);
        return this;
    }

    /**
     * 设置位置
     * @param position position
     * @return RseatClickPingback
     */
    public RseatClickPingback position(String position) {
        this.position = position;
        return this;
    }

    /**
     * 设置r
     * @param r r
     * @return RseatClickPingback
     */
    public RseatClickPingback r(String r) {
        this.r = r;
        return this;
    }

    /**
     * 设置c1
     * @param c1 c1
     * @return RseatClickPingback
     */
    public RseatClickPingback c1(String c1) {
        this.c1 = c1;
        return this;
    }

    @Override
    protected void buildParams(PingbackPoster poster) {
        // Uses the same keys as ItemShowPingback. Only the type value differs.
        poster
                .addParam("block", block)
                .addParam("rseat", rseat)
                .addParam("position", position)
                .addParam("r", r)
                .addParam("c1", c1);
    }

    @Override
    protected void onRecycle() {
        this.block = null;
        this.rseat = null;
        this.position = null;
        this.r = null;
        this.c1 = null;

        // Fields are cleared before release so a reused instance starts empty. A failed release is
        // only printed.
        try {
            pool.release(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
