package com.norlelor.video.share.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Adds nothing to TextView. The constructors only forward, and the two-argument one lets layouts
 * inflate it from XML.
 */
public class EnhancedTextView extends TextView
{
    public EnhancedTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public EnhancedTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EnhancedTextView(Context context)
    {
        super(context);
    }
}
