/*
 * Keeps a list of option strings and makes a row of TextViews from it; checkedIndex is the one
 * piece of state that colouring, focus entry and both callbacks share. Each child's focus listener
 * zooms it and moves checkedIndex, its click listener confirms the choice, and refreshColors
 * repaints every child from checkedIndex and the row's focus. Focus search is steered so the row
 * is entered on the checked option, and the colours are refreshed again after every key. setDimens
 * and setContentSpacing rebuild the row, while text size, background and colours are pushed onto
 * the existing children.
 */
package com.norlelor.video.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of text options of which one is checked (the player's speed, definition ...
 * pickers). Moving focus onto an option checks it and tells onCheckedChanged; OK/click on it
 * tells onItemChecked. Options are equally sized (setDimens {width, height} in pixels, padding
 * of the item background added), spaced by setContentSpacing, and zoom by animRatio while focused
 * when zooming is enabled. Text colours: normal, checked, checked-but-unfocused row, disabled.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        /** The option was confirmed (clicked). */
        void onItemChecked(int index);

        /** The checked option moved to index (by focus). */
        void onCheckedChanged(int index);
    }

    private final List<String> items = new ArrayList<>();
    private OnCheckedChangeListener listener;
    /**
     * -1 means none checked, which is also what an out-of-range selection becomes.
     */
    private int checkedIndex = -1;
    private int itemWidth;
    private int itemHeight;
    private int itemBgResId;
    private int textSizePx;
    /**
     * Colours are ARGB ints used as they are, not resource ids.
     */
    private int colorNormal = 0xFFB2B2B2;
    private int colorSelected = 0xFFFFFFFF;
    private int colorLoseFocus = 0xFFF1A836;
    private int colorDisabled = 0xFF555555;
    private int contentSpacing;
    private boolean zoomEnabled = true;
    private boolean childAutoAlignTop = true;
    private boolean autoFocusOnSelection;
    /**
     * 1.1 makes a focused option 10 percent larger.
     */
    private float animRatio = 1.1f;
    private int animDuration = 200;
    private int topRightWidth;
    private int topRightHeight;
    private boolean iconOnRight;

    public MyRadioGroup(Context context) {
        this(context, null);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setOnCheckedChangedListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** Replaces the options and checks curSelection (out of range: none). */
    public void setDataSource(List<String> list, int curSelection) {
        items.clear();
        if (list != null) {
            // The entries are copied, so later changes to the caller's list do not reach the row.
            items.addAll(list);
        }
        // Rebuilt before the selection is applied because setSelection indexes the new children.
        rebuild();
        setSelection(curSelection);
    }

    /** Refreshes an existing row in place (its options keep their views and the focus); another count of options builds it anew. */
    public void updateDataSource(List<String> list, int curSelection) {
        // For example, a row of 3 given 4 strings falls back to a full rebuild, which drops the
        // old views and their focus.
        if (list == null || list.size() != getChildCount()) {
            setDataSource(list, curSelection);
            return;
        }
        items.clear();
        items.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            ((TextView) getChildAt(i)).setText(list.get(i));
        }
        setSelection(curSelection);
    }

    /** Checks the option without telling the listener; focuses it when auto focus is on and the row has focus. */
    public void setSelection(int index) {
        // No listener is told here; for example, with 3 items an index of 3 or -2 clears the check
        // to -1.
        checkedIndex = index >= 0 && index < items.size() ? index : -1;
        refreshColors();
        // Focus moves only if the row already holds it, so a selection set in code never pulls
        // focus in from elsewhere.
        if (autoFocusOnSelection && checkedIndex >= 0 && hasFocus()) {
            getChildAt(checkedIndex).requestFocus();
        }
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setTextSize(int pxSize) {
        this.textSizePx = pxSize;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
        }
    }

    public void setTextColors(int normal, int selected, int loseFocus, int disabled) {
        this.colorNormal = normal;
        this.colorSelected = selected;
        this.colorLoseFocus = loseFocus;
        this.colorDisabled = disabled;
        refreshColors();
    }

    public void setItemBackground(int resId) {
        this.itemBgResId = resId;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(resId);
        }
    }

    /** {width, height} of an option's content, in pixels. */
    public void setDimens(int[] dimens) {
        // A shorter array is ignored; a width or height of 0 or less makes that side wrap its
        // content in rebuild.
        if (dimens != null && dimens.length >= 2) {
            itemWidth = dimens[0];
            itemHeight = dimens[1];
            rebuild();
        }
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setChildAutoAlignTop(boolean autoAlign) {
        this.childAutoAlignTop = autoAlign;
        setGravity(autoAlign ? Gravity.TOP : Gravity.CENTER_VERTICAL);
    }

    public void setContentSpacing(int spacing) {
        this.contentSpacing = spacing;
        rebuild();
    }

    public void setShowDivider(int showDividers) {
        setShowDividers(showDividers);
    }

    public void setDividerDrawable(int resId) {
        // A resource id of 0 removes the divider.
        setDividerDrawable(resId == 0 ? null : getResources().getDrawable(resId));
    }

    public void setAnimRatio(float ratio) {
        this.animRatio = ratio;
    }

    public void setAnimDuration(int durationMs) {
        this.animDuration = durationMs;
    }

    public void setAutoFocusOnSelection(boolean autoFocus) {
        this.autoFocusOnSelection = autoFocus;
    }

    /** Size of the corner badge of an option (kept for the option views). */
    public void setTopRightWidth(int width) {
        this.topRightWidth = width;
    }

    public void setTopRightHeight(int height) {
        this.topRightHeight = height;
    }

    public void setIconOnRight(boolean onRight) {
        this.iconOnRight = onRight;
    }

    public int getTopRightWidth() {
        return topRightWidth;
    }

    public int getTopRightHeight() {
        return topRightHeight;
    }

    public boolean isIconOnRight() {
        return iconOnRight;
    }

    /** The background drawable's padding of an option (zero without a background). */
    public Rect getBgDrawablePaddings() {
        // A new Rect on every call, so callers may change it freely.
        Rect padding = new Rect();
        if (itemBgResId != 0) {
            Drawable bg = getResources().getDrawable(itemBgResId);
            if (bg != null) {
                bg.getPadding(padding);
            }
        }
        return padding;
    }

    /** An option's height including its background padding. */
    public int getItemPaddedHeight() {
        Rect padding = getBgDrawablePaddings();
        // For example, a height of 40 with 6 pixels of top and bottom padding gives 52.
        return itemHeight + padding.top + padding.bottom;
    }

    public int getItemPaddedWidth() {
        Rect padding = getBgDrawablePaddings();
        return itemWidth + padding.left + padding.right;
    }

    private void rebuild() {
        // Every rebuild throws the old views away, so a focused option loses its focus and zoom.
        removeAllViews();
        Rect padding = getBgDrawablePaddings();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView view = new TextView(getContext());
            view.setText(items.get(i));
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setFocusable(true);
            if (textSizePx > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            }
            if (itemBgResId != 0) {
                view.setBackgroundResource(itemBgResId);
            }
            // For example, a width of 100 with 10-pixel side paddings gives a 120-pixel child.
            LayoutParams lp = new LayoutParams(
                    itemWidth > 0 ? itemWidth + padding.left + padding.right : LayoutParams.WRAP_CONTENT,
                    itemHeight > 0 ? itemHeight + padding.top + padding.bottom : LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Both paddings are taken off so contentSpacing is the gap between visible
                // contents; spacing 30 with 10-pixel paddings gives a margin of 10 and a content
                // gap of 10 + 10 + 10 = 30, and a spacing below the paddings gives a negative
                // margin with overlapping backgrounds.
                lp.leftMargin = contentSpacing - padding.left - padding.right;
            }
            view.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Animates on both gain and loss, so an option leaving focus returns to scale
                    // 1.
                    if (zoomEnabled) {
                        float scale = hasFocus ? animRatio : 1f;
                        v.animate().scaleX(scale).scaleY(scale).setDuration(animDuration).start();
                    }
                    // Focus alone checks an option; onCheckedChanged fires only when the index
                    // really changes, so refocusing the checked option stays silent.
                    if (hasFocus && checkedIndex != index) {
                        checkedIndex = index;
                        if (listener != null) {
                            listener.onCheckedChanged(index);
                        }
                    }
                    // Runs on loss too, so the option losing focus drops its focused colour.
                    refreshColors();
                }
            });
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the focus path, a click always reports onItemChecked, even when the
                    // index is unchanged.
                    checkedIndex = index;
                    refreshColors();
                    if (listener != null) {
                        listener.onItemChecked(index);
                    }
                }
            });
            addView(view, lp);
        }
        refreshColors();
    }

    private void refreshColors() {
        boolean rowFocused = hasFocus();
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            int color;
            // Disabled wins over checked, and checked wins over focused.
            if (!view.isEnabled()) {
                color = colorDisabled;
            } else if (i == checkedIndex) {
                // The checked option keeps a distinct colour after focus leaves the row, so the
                // choice stays visible.
                color = rowFocused ? colorSelected : colorLoseFocus;
            } else {
                color = view.isFocused() ? colorSelected : colorNormal;
            }
            // One colour for every state, so the view's own pressed or focused states never change
            // it.
            view.setTextColor(ColorStateList.valueOf(color));
        }
    }

    /** Entering the row focuses the checked option. */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // With nothing checked, the default descendant search decides.
        if (checkedIndex >= 0 && checkedIndex < getChildCount()) {
            return getChildAt(checkedIndex).requestFocus(direction, previouslyFocusedRect);
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /** From outside the row, or up/down (a focus restored into the row too), only the checked option takes focus, so the row is entered on it. */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Inside the focused row, left and right see every option so focus can walk between them,
        // and each step checks the option it lands on.
        if ((!hasFocus() || direction == FOCUS_UP || direction == FOCUS_DOWN) && checkedIndex >= 0 && checkedIndex < getChildCount()) {
            getChildAt(checkedIndex).addFocusables(views, direction, focusableMode);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        // Posted so the repaint comes after the event is fully handled and catches any focus or
        // enabled change the key caused; it runs for both down and up events.
        post(new Runnable() {
            @Override
            public void run() {
                refreshColors();
            }
        });
        return handled;
    }
}
