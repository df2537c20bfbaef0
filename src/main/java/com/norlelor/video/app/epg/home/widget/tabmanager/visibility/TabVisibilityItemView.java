package com.norlelor.video.app.epg.home.widget.tabmanager.visibility;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Grid tile for one tab: a title plus a tag image that is visible while the tab is added.
 */
public class TabVisibilityItemView extends FrameLayout {
    private TabVisibilityState curTabState = TabVisibilityState.NORMAL_NOT_ADDED;
    private TextView nameView;
    private ImageView tagView;
    private OnItemFocusChangeListener focusChangeListener;

    public interface OnItemFocusChangeListener {
        void onItemFocusChanged(View itemView, boolean hasFocus);
    }

    public TabVisibilityItemView(Context context) {
        this(context, null);
    }

    public TabVisibilityItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabVisibilityItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.epg_tab_manager_tab_visibilty_item_view, this, true);

        nameView = (TextView) findViewById(R.id.epg_tab_visibility_item_name_tab);
        tagView = (ImageView) findViewById(R.id.epg_tab_visibility_item_tag);

        // The frame takes focus and keys itself; its children never take focus.
        setFocusable(true);
        setClipChildren(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setText(String text) {
        // Titles longer than five characters are cut. For example, a seven-character title shows
        // its first five.
        if (text != null && text.length() > 5) {
            text = text.substring(0, 5);
        }
        nameView.setText(text);
    }

    public void setTextColor(@ColorRes int colorRes) {
        if (nameView != null) {
            nameView.setTextColor(ResourceUtil.getColor(colorRes));
        }
    }

    public void setIvBg(@DrawableRes int drawableRes) {
        if (tagView != null) {
            tagView.setImageResource(drawableRes);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Runs on both gain and loss, so the zoom is undone when focus leaves.
        AnimationUtil.zoomAnimation(this, gainFocus, 1.1f, 300, false);

        if (gainFocus) {
            nameView.setBackgroundResource(R.drawable.epg_tab_manager_tab_moving_green_shape);
            setTextColor(R.color.albumview_focus_color);
        } else {
            nameView.setBackgroundResource(R.drawable.share_item_title_uncover_unfocus_bg);
            setTextColor(R.color.albumview_normal_color);
        }

        // The listener is called after the colors are set, so any status it applies wins over the
        // defaults here.
        if (focusChangeListener != null) {
            focusChangeListener.onItemFocusChanged(this, gainFocus);
        }
    }

    /**
     * The tag is shown exactly for the "added" states.
     */
    public void setStatus(TabVisibilityState state) {
        switch (state) {
            case NORMAL_NOT_ADDED:
                tagView.setVisibility(INVISIBLE);
                curTabState = TabVisibilityState.NORMAL_NOT_ADDED;
                break;

            case NORMAL_ADDED:
                tagView.setVisibility(VISIBLE);
                curTabState = TabVisibilityState.NORMAL_ADDED;
                break;

            case FOCUS_ADDIBLE:
                tagView.setVisibility(INVISIBLE);
                curTabState = TabVisibilityState.FOCUS_ADDIBLE;
                break;

            case FOCUS_REMOVABLE:
                tagView.setVisibility(VISIBLE);
                curTabState = TabVisibilityState.FOCUS_REMOVABLE;
                break;
        }
    }

    public TabVisibilityState getCurTabSortedState() {
        return curTabState;
    }

    /**
     * toggle the focused state between addible and removable
     */
    public void updateState() {
        // Only the two focused states toggle. Normal states are left unchanged.
        if (curTabState != null) {
            switch (curTabState) {
                case FOCUS_ADDIBLE:
                    setStatus(TabVisibilityState.FOCUS_REMOVABLE);
                    break;
                case FOCUS_REMOVABLE:
                    setStatus(TabVisibilityState.FOCUS_ADDIBLE);
                    break;
            }
        }
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }
}
