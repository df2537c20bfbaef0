package com.norlelor.video.app.player.ui.overlay.contents;

/**
 * Holds a content together with its tag and list position.
 */
public class ContentHolder2 {
    private String tag;
    private Content<?, ?> content;
    private int position;
    private boolean visible = false;

    public ContentHolder2(String tag, int pos, Content<?, ?> content) {
        this.content = content;
        this.tag = tag;
        this.position = pos;
    }

    public Content<?, ?> getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        // The output shows tag, visible and content, but not position.
        return "ContentHolder{" +
                "tag='" + tag + '\'' +
                ", visible=" + visible +
                ", content=" + content +
                '}';
    }
}
