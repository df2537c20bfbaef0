/*
 * A serializable model of a channel id and its list of TVTag values.
 */
package com.norlelor.tvapi.vrs.model;

import java.io.Serializable;
import java.util.List;

/**
 * The filter values selected in a channel.
 */
public class TVTags implements Serializable {
    /**
     * A fixed id keeps stored instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public int channelId;
    public List<TVTag> tags;
}
