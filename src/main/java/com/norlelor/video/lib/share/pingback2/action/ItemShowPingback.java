package com.norlelor.video.lib.share.pingback2.action;

import com.norlelor.video.lib.share.pingback2.utils.SynchronizedObjectPool;

/**
 * item显示
 */
public class ItemShowPingback extends BasePingback<ItemShowPingback> {

    private static final SynchronizedObjectPool<ItemShowPingback> pool = new SynchronizedObjectPool<>(2);

    private String block;
    private String rseat;
    private String position;
    private String r;
    private String c1;

    public static ItemShowPingback obtain() {
        ItemShowPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new ItemShowPingback();
        }
        pingback.init();
        return pingback;
    }

    @Override
    protected void onInit() {
        // The type "36" tells ThrottlePingbackInterceptor to deduplicate by block plus rseat. A
        // repeated block and rseat pair within the same ce is not sent.
        t("36");
    }

    /**
     * 设置区域
     * @param block block
     * @return ItemShowPingback
     */
    public ItemShowPingback block(String block) {
        this.block = block;
        return this;
    }

    /**
     * 设置rseat
     * @param rseat rseat
     * @return ItemShowPingback
     */
    public ItemShowPingback rseat(String rseat) {
        this.rseat = rseat;
        return this;
    }

    /**
     * 设置item的位置
     * @param position position
     * @return ItemShowPingback
     */
    public ItemShowPingback position(int position) {
        // Stored as a decimal string, for example 12 becomes "12".
        this.position = String.valueOf(position);
        return this;
    }

    /**
     * 设置item的位置
     * @param position position
     * @return ItemShowPingback
     */
    public ItemShowPingback position(String position) {
        this.position = position;
        return this;
    }

    /**
     * 设置r
     * @param r r
     * @return ItemShowPingback
     */
    public ItemShowPingback r(String r) {
        this.r = r;
        return this;
    }

    /**
     * 设置c1
     * @param c1 c1
     * @return ItemShowPingback
     */
    public ItemShowPingback c1(String c1) {
        this.c1 = c1;
        return this;
    }

    @Override
    protected void buildParams(PingbackPoster poster) {
        // When trimNull is true, unset fields are left out and never reach the request.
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

        // Fields are cleared before release, so a reused instance starts empty. A failed release
        // is only printed, and the instance is then dropped.
        try {
            pool.release(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
