package com.norlelor.video.lib.share.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * One entry of the menu's setting layer: an icon over a title, with a small tip badge (e.g. "新"
 * for a new version) at the top right. Focused, it shows the focus icon, white title and a light
 * background; the entry's kind is kept for the click.
 */
public class MenuFloatLayerSettingItemView extends FrameLayout implements View.OnFocusChangeListener {
    /**
     * Unfocused titles use white with partial alpha, so they read dimmer than the focused white.
     */
    private static final int TITLE_NORMAL = 0xB3FFFFFF;
    private static final int TITLE_FOCUS = Color.WHITE;

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView tipView;
    private Drawable normalDrawable;
    private Drawable focusDrawable;
    /**
     * Never null, because setItemType maps null to NONE, so callers of getItemType need no null
     * check.
     */
    private ItemDataType itemType = ItemDataType.NONE;

    public MenuFloatLayerSettingItemView(Context context) {
        this(context, null);
    }

    public MenuFloatLayerSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClipChildren(false);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Sizes are passed through ResourceUtil.getPx rather than used as raw numbers, and the
        // result is treated as pixels throughout.
        int pad = ResourceUtil.getPx(12);
        content.setPadding(pad, pad, pad, pad);

        iconView = new ImageView(context);
        int icon = ResourceUtil.getPx(72);
        content.addView(iconView, new LinearLayout.LayoutParams(icon, icon));

        titleView = new TextView(context);
        // COMPLEX_UNIT_PX makes the value from getPx count as pixels, so it is not scaled again as
        // sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(26));
        titleView.setTextColor(TITLE_NORMAL);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tlp.topMargin = ResourceUtil.getPx(8);
        content.addView(titleView, tlp);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(18));
        tipView.setTextColor(Color.WHITE);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(0xFFF05A2E);
        badge.setCornerRadius(ResourceUtil.getPx(12));
        tipView.setBackgroundDrawable(badge);
        int tp = ResourceUtil.getPx(4);
        // The horizontal padding is twice the base and the vertical padding half of it, with
        // integer division: a base of 4 gives 8 left and right and 2 top and bottom, and a base of
        // 5 gives 10 and 2.
        tipView.setPadding(tp * 2, tp / 2, tp * 2, tp / 2);
        tipView.setVisibility(GONE);
        // The badge is added after the content, so it draws on top of the content, anchored to the
        // top-end corner.
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        // The view is its own focus listener, so another setOnFocusChangeListener call would
        // replace it and stop all the focus styling.
        setOnFocusChangeListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        CharSequence t = titleView.getText();
        // Always returns a String, never null.
        return t == null ? "" : t.toString();
    }

    public void setNormalDrawable(Drawable drawable) {
        normalDrawable = drawable;
        // The drawable is applied at once only while unfocused. While focused, the icon stays as
        // it is until focus leaves.
        if (!hasFocus()) {
            iconView.setImageDrawable(drawable);
        }
    }

    public void setFocusDrawable(Drawable drawable) {
        focusDrawable = drawable;
        if (hasFocus()) {
            // Passing null falls back to the normal drawable, just as onFocusChange does.
            iconView.setImageDrawable(drawable != null ? drawable : normalDrawable);
        }
    }

    public void setItemType(ItemDataType type) {
        itemType = type == null ? ItemDataType.NONE : type;
    }

    public ItemDataType getItemType() {
        return itemType;
    }

    /** Shows or hides the tip badge. */
    public void setTipView(boolean show) {
        tipView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With no focus drawable set, the focused icon stays the normal one.
        iconView.setImageDrawable(hasFocus && focusDrawable != null ? focusDrawable : normalDrawable);
        titleView.setTextColor(hasFocus ? TITLE_FOCUS : TITLE_NORMAL);
        setBackgroundColor(hasFocus ? 0x33FFFFFF : Color.TRANSPARENT);
    }
}
