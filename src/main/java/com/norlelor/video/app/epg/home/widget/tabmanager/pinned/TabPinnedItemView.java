package com.norlelor.video.app.epg.home.widget.tabmanager.pinned;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * View for pinned tab item
 *
 */
public class TabPinnedItemView extends FrameLayout {

    private TextView titleView;
    private ImageView lockIcon;

    public TabPinnedItemView(@NonNull Context context) {
        this(context, null);
    }

    public TabPinnedItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPinnedItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.epg_tab_manager_tab_pinned_item_view, this, true);
        setFocusable(true);
        setClipChildren(false);
        // Keeps focus on this frame rather than its inner views, so onFocusChanged here drives the
        // zoom and the colour change.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        titleView = (TextView) findViewById(R.id.epg_tv_tab_pinned_item_desc);
        lockIcon = (ImageView) findViewById(R.id.epg_iv_tab_pinned_item_lock);
    }

    /**
     * Set item title to TextView
     *
     */
    public void setText(String title) {
        // Titles longer than five characters are cut to the first five, e.g. "ABCDEFG" shows as
        // "ABCDE". Shorter titles and null are passed through unchanged.
        String truncatedTitle = title != null && title.length() > 5
                ? title.substring(0, 5)
                : title;
        titleView.setText(truncatedTitle);
    }

    /**
     * Set text's color
     *
     */
    public void setTextColor(@ColorRes int colorId) {
        if (titleView != null) {
            titleView.setTextColor(ResourceUtil.getColor(colorId));
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Scales the item to 1.1x over 300 ms when it gains focus, and back when it loses focus.
        AnimationUtil.zoomAnimation(this, gainFocus, 1.1f, 300, false);
        // Text colour and title background always switch together, so each state has one matching
        // pair.
        if (gainFocus) {
            setTextColor(R.color.white);
            titleView.setBackgroundResource(R.drawable.epg_tab_manager_tab_moving_green_shape);
        } else {
            setTextColor(R.color.albumview_normal_color);
            titleView.setBackgroundResource(R.drawable.share_item_title_uncover_unfocus_bg);
        }
    }
}
