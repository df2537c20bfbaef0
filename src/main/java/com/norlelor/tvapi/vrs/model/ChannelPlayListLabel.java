/*
 * A serializable model of one play list: its id, name and picture url.
 */
package com.norlelor.tvapi.vrs.model;

import java.io.Serializable;

/**
 * An entry of a channel's play lists.
 */
public class ChannelPlayListLabel implements Serializable {
    /**
     * A fixed id keeps stored instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String picUrl;
}
