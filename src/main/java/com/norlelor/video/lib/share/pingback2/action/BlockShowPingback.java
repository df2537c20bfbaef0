package com.norlelor.video.lib.share.pingback2.action;

import com.norlelor.video.lib.share.pingback2.utils.SynchronizedObjectPool;

/**
 * 区域显示
 */
public class BlockShowPingback extends BasePingback<BlockShowPingback> {

    /**
     * Holds up to two idle instances. When the pool is empty, obtain() creates a new one.
     */
    private static final SynchronizedObjectPool<BlockShowPingback> pool = new SynchronizedObjectPool<>(2);

    private String block;
    private String position;

    public static BlockShowPingback obtain() {
        BlockShowPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new BlockShowPingback();
        }
        pingback.init();
        return pingback;
    }

    @Override
    protected void onInit() {
        // The type "21" tells ThrottlePingbackInterceptor to deduplicate by block alone.
        t("21");
    }

    /**
     * 设置block
     * @param block block
     * @return BlockShowPingback
     */
    public BlockShowPingback block(String block) {
        this.block = block;
        return this;
    }

    /**
     * 设置block位置
     * @param position position
     * @return BlockShowPingback
     */
    public BlockShowPingback position(int position) {
        // Stored as a decimal string, for example 3 becomes "3".
        this.position = String.valueOf(position);
        return this;
    }

    /**
     * 设置block位置
     * @param position position
     * @return BlockShowPingback
     */
    public BlockShowPingback position(String position) {
        this.position = position;
        return this;
    }

    @Override
    protected void buildParams(PingbackPoster poster) {
        poster
                .addParam("block", block)
                .addParam("position", position);
    }

    @Override
    protected void onRecycle() {
        this.block = null;
        position = null;
        // Fields are cleared before release, so a pooled instance carries no old values. A failed
        // release is only printed, and the instance is then dropped.
        try {
            pool.release(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
