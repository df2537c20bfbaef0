package com.norlelor.video.lib.share.sdk.player.ui;

/**
 * Pairs one tab's content with its tag and position; wildcards let holders for different tab types
 * share one list.
 */
public class ContentHolder {
    private boolean visible;
    private TabContent<?, ?> content;
    private String tag;
    private int index;

    public ContentHolder(String tag, int index, TabContent<?, ?> content) {
        this.visible = false;
        this.content = content;
        this.tag = tag;
        this.index = index;
    }

    public TabContent<?, ?> getContent() {
        return this.content;
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    public String toString() {
        // Index is not part of this text.
        return "ContentHolder{tag='" + this.tag + '\'' + ", visible=" + this.visible + ", content=" + this.content + '}';
    }
}
