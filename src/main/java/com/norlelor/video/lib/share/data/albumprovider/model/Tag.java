/*
 * An immutable, serializable tag value: all four fields are set once in the constructor and never
 * change afterwards, and three of them are read through getters.
 */
package com.norlelor.video.lib.share.data.albumprovider.model;

import java.io.Serializable;

/**
 * A tag of an album list (a channel, a category, a search group): its id, name, the kind of list
 * it stands for (e.g. "-104" a channel of a search result, "-101" a special page) and the layout
 * of its pictures.
 */
public class Tag implements Serializable {
    /**
     * Fixed, so a serialized tag stays readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;
    private final String type;
    private final QLayoutKind layout;

    public Tag(String id, String name, String type, QLayoutKind layout) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.layout = layout;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
