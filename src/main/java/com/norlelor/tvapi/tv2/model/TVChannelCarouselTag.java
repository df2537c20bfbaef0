/*
 * Fields only; the channel ids in cid are kept as strings, while TVChannelCarousel.id is a long.
 */
package com.norlelor.tvapi.tv2.model;

import java.util.List;

/**
 * A carousel channel group and the ids of its channels.
 */
public class TVChannelCarouselTag extends Model {
    private static final long serialVersionUID = 1L;

    public String name;
    public List<String> cid;
}
