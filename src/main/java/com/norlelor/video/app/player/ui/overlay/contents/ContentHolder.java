package com.norlelor.video.app.player.ui.overlay.contents;

/**
 * Pairs a content with a tag and type id. Nothing in this class changes visible, so it stays
 * false.
 */
public class ContentHolder {
    private String tag;

    public ContentHolder(String tag, int type, OverlayContent<?, ?> content) {
        this.content = content;
        this.tag = tag;
        this.id = type;
    }

    private int id;

    private boolean visible = false;
    private OverlayContent<?, ?> content;

    public OverlayContent<?, ?> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ContentHolder{" + "tag='" + tag + '\'' + ", visible=" + visible + ", content=" + content + '}';
    }
}
