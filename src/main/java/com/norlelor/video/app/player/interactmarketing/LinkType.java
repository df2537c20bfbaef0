package com.norlelor.video.app.player.interactmarketing;

import java.io.Serializable;

/**
 * How a cover links out. Every field is kept as a string, autoRenew included.
 */
public class LinkType implements Serializable {
    /**
     * 跳转方式
     */
    public String type;

    /**
     * 跳转 H5 的外链地址
     */
    public String url;

    /**
     * 是否勾选自动续费
     */
    public String autoRenew;

    /**
     * 会员产品码
     */
    public String vipProduct;

    /**
     * 会员种类
     */
    public String vipType;
}
