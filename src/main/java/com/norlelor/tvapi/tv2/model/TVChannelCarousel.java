/*
 * Fields only: a carousel channel's id, name and sid, all numeric except the name.
 */
package com.norlelor.tvapi.tv2.model;

/**
 * 轮播频道
 */
public class TVChannelCarousel extends Model {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public long sid;
}
