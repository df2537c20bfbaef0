package com.norlelor.video.app.epg.home.widget.tabmanager.sorted;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Focusable tab entry for the sorting screen. It shows a title and a cover image, and the cover's
 * icon follows the current TabSortedState.
 */
public class TabSortedItemView extends FrameLayout {

    private Context context;
    private TextView titleView;
    private ImageView coverImage;

    private TabModel data;
    private TabSortedState state = TabSortedState.FOCUS_GUIDE;
    private boolean locked = false;

    public TabSortedItemView(Context context) {
        this(context, null);
    }

    public TabSortedItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSortedItemView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.epg_tab_manager_tab_moving_item_view, this, true);
        titleView = (TextView) findViewById(R.id.epg_tab_moving_item_name_tab);
        titleView.setBackgroundResource(R.drawable.share_item_title_uncover_unfocus_bg);
        coverImage = (ImageView) findViewById(R.id.epg_tab_moving_item_cover_img);
        setFocusable(true);
        // Only this view takes focus, not its children, so onFocusChanged below sees every focus
        // change of the item.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Runs on both gain and loss of focus, scaling the title to 1.1 or back, with 300 passed
        // as the duration.
        AnimationUtil.zoomAnimation(titleView, gainFocus, 1.1f, 300, false);

        if (gainFocus) {
            titleView.setBackgroundResource(R.drawable.epg_tab_manager_tab_moving_green_shape);
            titleView.setTextColor(getResources().getColor(R.color.white));
            coverImage.setVisibility(View.VISIBLE);
            Animation scaleAnim = AnimationUtils.loadAnimation(context, R.anim.epg_tab_manager_tab_moving_scale_animation);
            coverImage.startAnimation(scaleAnim);
            // Moves this item last among its parent's children, so the enlarged title and the
            // cover are drawn over neighbouring items.
            this.bringToFront();
        } else {
            titleView.setTextColor(getResources().getColor(R.color.albumview_normal_color));
            titleView.setBackgroundResource(R.drawable.share_item_title_uncover_unfocus_bg);
            // Stops the running scale animation before hiding the cover, so it is not left
            // mid-animation.
            coverImage.clearAnimation();
            coverImage.setVisibility(View.GONE);
        }
    }

    public void setText(String text) {
        // Titles are cut to at most 5 characters, so "ABCDEFG" shows as "ABCDE". Null is passed
        // through unchanged.
        if (text != null && text.length() > 5) {
            text = text.substring(0, 5);
        }
        titleView.setText(text);
    }

    public void setTextColor(@ColorRes int color) {
        if (titleView != null) {
            titleView.setTextColor(ResourceUtil.getColor(color));
        }
    }

    public void setData(TabModel tabModel) {
        this.data = tabModel;
    }

    public TabModel getData() {
        return data;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * NORMAL and FOCUS clear the cover icon. The guide and arrow states each set their own
     * drawable. Any other value leaves both the image and the state unchanged.
     */
    public void updateStatus(TabSortedState state) {
        switch (state) {
            case NORMAL:
                coverImage.setImageDrawable(null);
                this.state = TabSortedState.NORMAL;
                break;
            case FOCUS:
                this.state = TabSortedState.FOCUS;
                coverImage.setImageDrawable(null);
                break;
            case FOCUS_GUIDE:
                coverImage.setImageResource(R.drawable.epg_tab_manager_tab_moving_focus_guide);
                this.state = TabSortedState.FOCUS_GUIDE;
                break;
            case FOCUS_ACTIVATED_ARROW_LEFT:
                coverImage.setImageResource(R.drawable.epg_tab_manager_tab_moving_focus_arrow_left);
                this.state = TabSortedState.FOCUS_ACTIVATED_ARROW_LEFT;
                break;
            case FOCUS_ACTIVATED_ARROW_RIGHT:
                coverImage.setImageResource(R.drawable.epg_tab_manager_tab_moving_focus_arrow_right);
                this.state = TabSortedState.FOCUS_ACTIVATED_ARROW_RIGHT;
                break;
            case FOCUS_ACTIVATED_ARROW_LEFT_RIGHT:
                coverImage.setImageResource(R.drawable.epg_tab_manager_tab_moving_focus_arrow_left_right);
                this.state = TabSortedState.FOCUS_ACTIVATED_ARROW_LEFT_RIGHT;
                break;
            default:
                break;
        }
    }

    public TabSortedState getCurTabState() {
        return this.state;
    }
}
