package com.norlelor.video.app.player.interactmarketing;

import java.io.Serializable;

/**
 * One cover's detail: its text, its link settings and its cover image.
 */
public class CoverDetailData implements Serializable {
    /**
     * 文案
     */
    public String text;

    /**
     * 跳转方式
     */
    public LinkType linkType;

    /**
     * 封面url
     */
    public String imgUrl;
}
