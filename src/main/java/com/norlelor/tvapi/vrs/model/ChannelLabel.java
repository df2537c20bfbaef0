/*
 * A serializable model of one label entry, with plain fields and a derived type.
 */
package com.norlelor.tvapi.vrs.model;

import com.norlelor.tclp.ItemUtils2;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.io.Serializable;

/**
 * An entry of a channel's label list: its ids, names, pictures and pay mark. Its resource type
 * comes from the last two digits of qipuId.
 */
public class ChannelLabel implements Serializable {
    /**
     * A fixed id keeps stored instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A long id, whereas albumQipuId and tvQipuId are Strings; getType reads only this one.
     */
    public long qipuId;
    public String albumQipuId;
    public String tvQipuId;
    public int channelId;
    public String name;
    public String description;
    public String imageUrl;
    public String itemImageUrl;
    public String postImage;
    public String albumImage;
    public String payMarkUrl;

    /**
     * Computed afresh on every call from qipuId by ItemUtils2; nothing is cached, so a change to
     * qipuId shows at once.
     */
    public EPGData.ResourceType getType() {
        return ItemUtils2.getResourceType(qipuId);
    }
}
