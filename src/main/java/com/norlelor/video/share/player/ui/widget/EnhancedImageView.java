package com.norlelor.video.share.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.norlelor.imageprovider.view.GalaImageView;

/**
 * Adds no behaviour to GalaImageView. Each constructor forwards to the matching superclass one and
 * keeps the context, which nothing here reads.
 */
public class EnhancedImageView extends GalaImageView
{
    @SuppressWarnings("unused")
    private Context context;

    public EnhancedImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public EnhancedImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
    }

    public EnhancedImageView(Context context)
    {
        super(context);

        this.context = context;
    }
}
