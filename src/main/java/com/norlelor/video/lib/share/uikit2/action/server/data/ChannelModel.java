/*
 * A plain mutable value with no checks: the id and type default to 0 and the name to null until
 * they are set.
 */
package com.norlelor.video.lib.share.uikit2.action.server.data;

/**
 * The channel a card action opens: its id, type and name.
 */
public class ChannelModel {
    private int id;
    private int type;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
