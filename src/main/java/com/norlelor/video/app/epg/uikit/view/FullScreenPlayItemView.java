package com.norlelor.video.app.epg.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norlelor.video.lib.share.utils.ResourceUtil;

public class FullScreenPlayItemView extends BaseHScrollItemView {
    private boolean enabled = true;
    public FullScreenPlayItemView(Context context) {
        super(context);
    }

    public FullScreenPlayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenPlayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // The 400 offset is first converted to pixels by ResourceUtil.
        setRecycleOffset(ResourceUtil.getPx(400));
    }
}
