package com.norlelor.video.app.epg.home.childmode.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Vertical column of indicator dots. Normal dots are 12dp by 12dp, the selected dot is 12dp by
 * 40dp, and dots are 16dp apart.
 */
public class VerticalIndicatorView extends LinearLayout {
    protected int mCount = 0;
    protected int mCurPosition = -1;
    protected int mDrawableId = 0;
    protected int mNormalHeight = ResourceUtil.getDimen(R.dimen.dimen_12dp);
    protected int mNormalWidth = ResourceUtil.getDimen(R.dimen.dimen_12dp);
    protected int mSelectHeight = ResourceUtil.getDimen(R.dimen.dimen_40dp);
    protected int mSelectWidth = ResourceUtil.getDimen(R.dimen.dimen_12dp);
    protected Context mContext;
    protected int mSpace = ResourceUtil.getDimen(R.dimen.dimen_16dp);

    public VerticalIndicatorView(Context context) {
        this(context, null);
    }

    public VerticalIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    protected void initialize(Context context) {
        this.mContext = context;
        setOrientation(VERTICAL);
    }

    public void setCount(@IntRange(from = 1) int count) {
        this.mCount = count;
        refreshIndicators();
    }

    public void select(@IntRange(from = 0) int position) {
        LogUtils.d("VerticalIndicatorView", "position -> ", Integer.valueOf(position), ", currPosition -> ", Integer.valueOf(this.mCurPosition));
        // Out-of-range positions are ignored. That includes select(0) when mCount is 0.
        if (position < 0 || position >= this.mCount) {
            return;
        }
        // No earlier selection, or one left beyond a reduced count, means only the new dot is
        // enlarged. Otherwise the old dot is first shrunk back to normal size.
        if (this.mCurPosition == -1 || this.mCurPosition >= this.mCount) {
            ImageView imageView = (ImageView) getChildAt(position);
            LinearLayout.LayoutParams iParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            iParams.height = this.mSelectHeight;
            iParams.width = this.mSelectWidth;
            imageView.setLayoutParams(iParams);
            imageView.setSelected(true);
        } else {
            ImageView imageView2 = (ImageView) getChildAt(this.mCurPosition);
            LinearLayout.LayoutParams iParams2 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
            iParams2.height = this.mNormalHeight;
            iParams2.width = this.mNormalWidth;
            imageView2.setLayoutParams(iParams2);
            imageView2.setSelected(false);
            ImageView imageView3 = (ImageView) getChildAt(position);
            LinearLayout.LayoutParams iParams3 = (LinearLayout.LayoutParams) imageView3.getLayoutParams();
            iParams3.height = this.mSelectHeight;
            iParams3.width = this.mSelectWidth;
            imageView3.setLayoutParams(iParams3);
            imageView3.setSelected(true);
        }
        this.mCurPosition = position;
    }

    /**
     * Only read when the dots are rebuilt, so call it before setCount for the drawable to take
     * effect.
     */
    public void setImageDrawable(@DrawableRes int drawableId) {
        this.mDrawableId = drawableId;
    }

    /**
     * Rebuilds every dot at normal size. It then reselects the previous position, or 0 if that
     * position no longer fits. For example, a selection at 4 with count reduced to 3 falls back to
     * 0.
     */
    private void refreshIndicators() {
        removeAllViews();
        for (int i = 0; i < this.mCount; i++) {
            ImageView indicator = new ImageView(this.mContext);
            indicator.setImageDrawable(ResourceUtil.getDrawable(this.mDrawableId));
            LinearLayout.LayoutParams iParams = new LinearLayout.LayoutParams(this.mNormalWidth, this.mNormalHeight);
            if (i != 0) {
                iParams.setMargins(0, this.mSpace, 0, 0);
            }
            addView(indicator, iParams);
        }
        if (this.mCurPosition < 0 || this.mCurPosition >= this.mCount) {
            select(0);
        } else {
            select(this.mCurPosition);
        }
    }
}
