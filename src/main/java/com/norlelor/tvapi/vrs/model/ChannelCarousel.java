/*
 * A serializable model of one carousel channel.
 */
package com.norlelor.tvapi.vrs.model;

import java.io.Serializable;

/**
 * A carousel (live) channel a jump opens: its table number, id and name.
 */
public class ChannelCarousel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A long, like id, so it can hold values larger than an int allows.
     */
    public long tableNo;
    public long id;
    public String name;
}
