/*
 * A mutable id and text pair, both null until set. toString prints id:text.
 */
package com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam;

/**
 * A text of a block UI ("metas"): the first one is the block's title.
 */
public class InteractUIParamMetas {
    private String mId;
    private String mText;

    public void setId(String id) {
        mId = id;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public String toString() {
        return mId + ":" + mText;
    }
}
