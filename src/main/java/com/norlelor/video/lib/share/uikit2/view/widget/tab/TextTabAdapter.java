package com.norlelor.video.lib.share.uikit2.view.widget.tab;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.compat.GalaCompatTextView;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Text-only tabs with optional divider views between them. VIP mode swaps focus background and
 * text colours.
 */
public class TextTabAdapter extends TabAdapter {
    private boolean isVip = false;
    /**
     * Dividers are kept in creation order. The focus handling treats divider i as sitting between
     * tab i and tab i+1.
     */
    private List<View> dividerViews = new ArrayList<>();

    @Override
    public void bindView(View viewItem, int index) {
        bindTextView((TextView) viewItem, index);
    }

    @Override
    public View createView(int index) {
        return createTextView(index);
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams(View view, int index) {
        return createTextLayoutParams((TextView) view, index);
    }

    public TextTabAdapter(Context context, TabGroupLayout tabGroup, String focusSound) {
        super(context, tabGroup, focusSound);
    }

    /**
     * Read only while binding, so it must be set before tabs are bound. Changing it later doesn't
     * restyle existing tabs.
     */
    public void setVip(boolean vip) {
        this.isVip = vip;
    }

    public View createDivider() {
        View view = new View(this.context);
        setBackground(view, ResourceUtil.getDrawable(R.drawable.tab_group_cut_line));
        this.dividerViews.add(view);
        return view;
    }

    public LinearLayout.LayoutParams createDividerLayoutParams() {
        return new LinearLayout.LayoutParams(ResourceUtil.getPx(3), ResourceUtil.getPx(27));
    }

    public int getDividerWidth() {
        // Must equal the width used in createDividerLayoutParams.
        return ResourceUtil.getPx(3);
    }

    public View getDivider(int index) {
        // Returns null when no dividers have been created.
        return (this.dividerViews == null || this.dividerViews.size() <= 0) ? null : this.dividerViews.get(index);
    }

    public TextView createTextView(int index) {
        TextView textView = new GalaCompatTextView(this.context);
        textView.setFocusable(true);
        textView.setClickable(true);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public Class getItemClass() {
        return TextTabAdapter.class;
    }

    public void bindTextView(TextView textView, int index) {
        String data = (String) this.dataList.get(index);
        setBackground(textView, createTextBackground(this.isVip));
        textView.setTextColor(ResourceUtil.getColorStateList(this.isVip ? R.color.tab_group_item_text_color_vip : R.color.tab_group_item_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ResourceUtil.getDimen(R.dimen.dimen_25dp));
        textView.setText(data);
        textView.setSingleLine();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative index means the view isn't a tab in the group, so the click is
                // ignored.
                int index = TextTabAdapter.this.tabGroupLayout.indexOfTab(v);
                if (index >= 0 && TextTabAdapter.this.tabActionPolicy != null) {
                    TextTabAdapter.this.tabActionPolicy.onTabClicked(index);
                }
            }
        });
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int index = TextTabAdapter.this.tabGroupLayout.indexOfTab(v);
                if (index >= 0) {
                    if (hasFocus) {
                        TextTabAdapter.this.tabGroupLayout.setTabSelected(index);
                        // Hides the dividers on both sides of the focused tab. The range checks in
                        // hide/showDivider absorb -1 for the first tab and overshoot for the last.
                        TextTabAdapter.this.hideDivider(index - 1);
                        TextTabAdapter.this.hideDivider(index);
                        AnimationUtil.scaleAnimation(v, 1.0f, 1.1f, 0L);
                        if (TextTabAdapter.this.tabActionPolicy != null) {
                            TextTabAdapter.this.tabActionPolicy.onTabSelected(index);
                        }
                    } else {
                        TextTabAdapter.this.showDivider(index - 1);
                        TextTabAdapter.this.showDivider(index);
                        AnimationUtil.scaleAnimation(v, 1.1f, 1.0f, 0L);
                    }
                }
            }
        });
    }

    public LinearLayout.LayoutParams createTextLayoutParams(TextView view, int index) {
        // Size is the measured text plus fixed padding. For example, text bounds of 100x25 px give
        // a 170x59 px tab.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Measures the text already set, so bindTextView must run before this.
        String text = view.getText().toString();
        Paint contentPaint = view.getPaint();
        Rect rect = new Rect();
        contentPaint.getTextBounds(text, 0, text.length(), rect);
        int textWidth = rect.width();
        int textHeight = rect.height();
        lp.width = textWidth + ResourceUtil.getPx(70);
        lp.height = ResourceUtil.getPx(34) + textHeight;
        return lp;
    }

    @Override
    public void onTabsLoaded() {
        if (this.tabGroupLayout != null) {
            this.tabGroupLayout.setPadding(ResourceUtil.getPx(30), ResourceUtil.getPx(10), ResourceUtil.getPx(30), ResourceUtil.getPx(10));
        }
    }

    @Override
    public boolean isScrollable() {
        return true;
    }

    private void showDivider(int index) {
        if (index >= 0 && index < this.dividerViews.size()) {
            this.dividerViews.get(index).setVisibility(View.VISIBLE);
        }
    }

    private void hideDivider(int index) {
        if (index >= 0 && index < this.dividerViews.size()) {
            this.dividerViews.get(index).setVisibility(View.INVISIBLE);
        }
    }

    private StateListDrawable createTextBackground(boolean isVip) {
        // Only one state set gets a drawable. In any state that doesn't match it, the tab has no
        // background.
        StateListDrawable drawable = new StateListDrawable();
        if (isVip) {
            drawable.addState(new int[]{16842908}, ResourceUtil.getDrawable(R.drawable.tab_group_bg_focused_vip));
        } else {
            drawable.addState(new int[]{16842908}, ResourceUtil.getDrawable(R.drawable.tab_group_bg_focused));
        }
        return drawable;
    }
}
