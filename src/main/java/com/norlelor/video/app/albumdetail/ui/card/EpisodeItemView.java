/*
 * A vertical LinearLayout that stacks the list card's children; clipping is turned off so that
 * children may draw past their own bounds.
 */
package com.norlelor.video.app.albumdetail.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The card of the detail page that holds the episode or program list, stacked top to bottom.
 */
public class EpisodeItemView extends LinearLayout {
    public EpisodeItemView(Context context) {
        this(context, null);
    }

    public EpisodeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClipChildren(false);
    }
}
