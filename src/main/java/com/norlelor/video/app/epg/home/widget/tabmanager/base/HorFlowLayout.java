package com.norlelor.video.app.epg.home.widget.tabmanager.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ViewUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;

import java.util.ArrayList;

/**
 * A single horizontal row fed by a ListAdapter, with the same child reuse and focus restore as
 * FlowLayout.
 */
public class HorFlowLayout extends LinearLayout implements View.OnFocusChangeListener {
    private ListAdapter adapter;
    private ItemClickListener onItemClickListener;
    private View focusedView;
    private View lastFocusedView;
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshViews();
        }
    };

    public HorFlowLayout(Context context) {
        this(context, null);
    }

    public HorFlowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorFlowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // 子元素显示不需要裁剪
        setClipChildren(false);
        // 横向
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        refreshViews();
    }

    /**
     * Same reuse rules as FlowLayout: existing children are updated in place as convertView, and
     * surplus children are removed from the end.
     */
    private void refreshViews() {
        if (adapter == null) {
            LogUtils.w("HorFlowLayout", "#startUpdate, adapter == null");
            removeAllViews();
        } else {
            int newCount = adapter.getCount();
            int oldCount = getChildCount();
            if (oldCount > newCount) {
                for (int i = oldCount - 1; i >= newCount; --i) {
                    removeViewAt(i);
                }
                for (int i = 0; i < newCount; ++i) {
                    adapter.getView(i, getChildAt(i), this);
                }
            } else {
                for (int i = 0; i < oldCount; ++i) {
                    adapter.getView(i, getChildAt(i), this);
                }
                for (int i = oldCount; i < newCount; ++i) {
                    addView(adapter.getView(i, null, this));
                }
            }
            updateFocusLinks();
            requestLayout();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        child.setOnClickListener(null);
        child.setOnFocusChangeListener(null);
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        // click
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    int position = indexOfChild(child);
                    onItemClickListener.onItemClick(HorFlowLayout.this, child, position,
                            adapter.getItemId(position));
                }
            }
        });
        // focus change
        child.setOnFocusChangeListener(this);
        // Each child needs its own id for the focus links.
        child.setId(ViewUtils.generateViewId());
    }

    /**
     * Unlike FlowLayout, the end children get no self link. Left on the first child or right on
     * the last child falls back to default focus search.
     */
    private void updateFocusLinks() {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            int left = i - 1;
            int right = i + 1;
            if (left >= 0) {
                view.setNextFocusLeftId(getChildAt(left).getId());
            }
            if (right <= count - 1) {
                view.setNextFocusRightId(getChildAt(right).getId());
            }
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (hasFocus()) {
            // 已有子元素获得焦点，调用底层逻辑
            super.addFocusables(views, direction, focusableMode);
        } else {
            // 未获得焦点时，只将自身作为可获焦对象
            views.add(this);
        }
    }

    /**
     * Set on both gain and loss, so this holds the last child whose focus changed.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focusedView = v;
        lastFocusedView = focusedView;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (lastFocusedView != null && lastFocusedView.getParent() == this) {
            // 焦点回到上次获得焦点的子元素
            return lastFocusedView.requestFocus(direction, previouslyFocusedRect);
        } else {
            // 调用底层逻辑
            return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only affects children present at call time; views added later get no key listener. The index
     * is captured now, so it goes stale if children are later reordered.
     */
    public void enableBorderShakeAnim() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int childIndex = i;
            View childAt = getChildAt(i);
            childAt.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Context context = v.getContext();
                    return HorFlowLayout.this.handleBorderKey(context, v, childIndex, event);
                }
            });
        }
    }

    private boolean handleBorderKey(Context context, View v, int childIndex, KeyEvent event) {
        // Up is consumed on every child, so focus never moves up out of this row by key. Left is
        // consumed only on the first child.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // 标签抖动
            AnimationUtil.shakeAnimation(context, v, View.FOCUS_UP);
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                && childIndex == 0) {
            // 标签抖动
            AnimationUtil.shakeAnimation(context, v, View.FOCUS_LEFT);
            return true;
        }

        // Other keys, and key-up events, keep their default handling.
        return false;
    }

    public View getFirstItemView() {
        return getChildAt(0);
    }

    public View getLastItemView() {
        // getChildAt returns null for index -1, so this is null when the row is empty.
        return getChildAt(getChildCount() - 1);
    }
}
