package com.norlelor.video.player.feature.interact.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class InteractStoryLineItemView extends LinearLayout {

    private Context context;
    private ImageView storyLineTop;
    private ImageView storyLineBottom;
    private ImageView lockImage;
    private TextView storyName;
    private LinearLayout storyNameItem;
    private ImageView storyPoint;
    private ImageView vipImage;


    public InteractStoryLineItemView(Context context) {
        this(context, null);
    }

    public InteractStoryLineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractStoryLineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initView();
    }

    private void initView() {
        // Inflated with this as root and attached, so the returned view is this layout and
        // setFocusable applies to the item itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.player_interact_storyline_item_view, this);
        view.setFocusable(true);

        storyName = (TextView) view.findViewById(R.id.story_name);
        storyPoint = (ImageView) view.findViewById(R.id.story_point);
        storyNameItem = (LinearLayout) view.findViewById(R.id.story_lay);
        storyLineTop = (ImageView) view.findViewById(R.id.story_line_top);
        storyLineBottom = (ImageView) view.findViewById(R.id.story_line_bottom);
        lockImage = (ImageView) view.findViewById(R.id.image_lock);
        vipImage = (ImageView) view.findViewById(R.id.story_vip);
    }

    public void setStoryName(String storyTitle) {
        this.storyName.setText(storyTitle);
    }

    public void setStoryNameColor(int color) {
        this.storyName.setTextColor(color);
    }

    public ImageView getStoryLineTop() {
        return this.storyLineTop;
    }

    public ImageView getStoryLineBottom() {
        return this.storyLineBottom;
    }

    public LinearLayout getStoryNameItem() {
        return this.storyNameItem;
    }

    public void showTopLine(boolean show) {
        if (show) {
            // A hidden connector line keeps its space, so the
            // point stays aligned across items.
            this.storyLineTop.setVisibility(View.VISIBLE);
        } else {
            this.storyLineTop.setVisibility(View.INVISIBLE);
        }

    }

    public void showBottomLine(boolean show) {
        if (show) {
            this.storyLineBottom.setVisibility(View.VISIBLE);
        } else {
            this.storyLineBottom.setVisibility(View.INVISIBLE);
        }

    }

    public void showLock(boolean show) {
        if (show) {
            this.lockImage.setVisibility(View.VISIBLE);
        } else {
            // A hidden lock gives its space back to the row.
            this.lockImage.setVisibility(View.GONE);
        }

    }

    /**
     * Losing focus resets the point and background but not the name color. It stays F8F8F8 until
     * setStoryNameColor is called.
     */
    public void changeFocusColor(boolean hasFocus) {
        if (hasFocus) {
            storyPoint.setImageResource(R.drawable.interact_storyline_circle_focus);
            this.storyNameItem.setBackgroundColor(ResourceUtil.getColor(R.color.local_common_focus_background_start_color));
            storyName.setTextColor(ResourceUtil.getColor(R.color.color_F8F8F8));
        } else {
            storyPoint.setImageResource(R.drawable.interact_storyline_circle_normal);
            // ARGB with alpha 0x2E, about 18% opacity over what lies behind.
            storyNameItem.setBackgroundColor(Color.parseColor("#2EB2B2B2"));
        }
    }

    public void setVipDrawable(Drawable drawable) {
        vipImage.setImageDrawable(drawable);
        vipImage.setVisibility(VISIBLE);
    }
    public void hideVip() {
        // INVISIBLE keeps the badge's space, so the name does not shift when the badge is hidden.
        vipImage.setVisibility(INVISIBLE);
    }
}
