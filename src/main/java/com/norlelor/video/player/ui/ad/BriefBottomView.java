package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.norlelor.imageprovider.view.GalaLifecycleImageView;

public class BriefBottomView extends GalaLifecycleImageView {

    public BriefBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BriefBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BriefBottomView(Context context) {
        super(context);
    }

    /**
     * 此图片区域按 1920 × 256 比例设计，可等比例缩放
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored. Integer division truncates, e.g. width 1280 gives
        // 256 * 1280 / 1920 = 170.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 256 * width / 1920;

        setMeasuredDimension(width, height);
    }

}
