package com.norlelor.video.app.epg.home.widget.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * A text-only tab. Its text size is the tabFocusOffset dimension in pixels, and zoomText scales it
 * by 1.1 when focused, so 40px becomes 44px.
 */
public class TextTabView extends TextView {

    public TextTabView(Context context) {
        super(context);
        initView();
    }

    public TextTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TextTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setFocusable(true);
        setFocusableInTouchMode(true);

        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, TabDimens.tabFocusOffset);
    }

    public void zoomText(boolean hasFocus) {
        LogUtils.d("TabLayout-TextTabView", "zoomText, hasFocus: ", hasFocus);
        if (hasFocus) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f * TabDimens.tabFocusOffset);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, TabDimens.tabFocusOffset);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // setBackground exists from API 16. The check is strictly greater, so API 16 itself uses
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }
}
