package com.norlelor.video.app.epg.home.widget.tabmanager.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * 横向滚动
 */
public class HorScrollView extends HorizontalScrollView {
    /**
     * edgeOffset shifts the point focused views are centred on. scrollThreshold decides between
     * jumping and animating.
     */
    private int edgeOffset = ResourceUtil.getDimen(R.dimen.dimen_57dp);
    private int scrollThreshold = ResourceUtil.getDimen(R.dimen.dimen_200dp);

    public HorScrollView(Context context) {
        this(context, null);
    }

    public HorScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setClipChildren(false);
        // 子元素都不获取焦点时，才由 scrollview 自身获取焦点
        setFocusable(true);
        // Children get focus first; the scroll view takes focus only when no child accepts it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void requestChildFocus(final View view, View tv) {
        int[] location = new int[2];
        tv.getLocationOnScreen(location);
        // 标签宽度的一半
        int tvWidthHalf = tv.getWidth() / 2;
        // 获取滚动位置
        int scrollX = location[0] + tvWidthHalf - (getWidth() + edgeOffset) / 2;

        // Large moves jump without animation. Moves at or below the threshold, including every
        // leftward (negative) move, animate.
        if (scrollX > scrollThreshold) {
            scrollBy(scrollX, 0);
        } else {
            smoothScrollBy(scrollX, 0);
        }


        super.requestChildFocus(view, tv);
    }

}
