package com.norlelor.video.widget.waterfall.mode;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 布局对象
 */
public class WaterFallItemMode {
    /**
     * Read by AnimUtils. A null defaultIvTitleDrawable or selectIvTitleDrawable makes a transition
     * leave the icon alone, and the icon sizes go straight into LinearLayout params.
     */
    public View contentView;
    public View titleView;
    public View dividerView;
    public int titleHeight;
    public String titleString;
    public int titleLeftPadding;
    public boolean enableEdgeShakeAnimation = true;

    //默认状态下的tv图标宽高
    public int defaultTitleIvWidth;
    public int defaultTitleIvHeight;

    //选中状态下的tv图标宽高
    public int selectTitleIvWidth;
    public int selectTitleIvHeight;

    //选中状态下的tv图标drawable
    public Drawable selectIvTitleDrawable;

    //默认状态下的tv图标drawable
    public Drawable defaultIvTitleDrawable;

    //内容的高
    public int contentHeight;
    //距离底部的距离
    public int contentBottomHeight;
    //总高度
    public int totalHeight;
}
