package com.norlelor.video.lib.share.uikit2.view.widget.tab;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlelor.uikit.actionpolicy.HeaderTabActionPolicy;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.view.TabHost;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

// TODO: 重复代码，合并
@SuppressWarnings("rawtypes")
public class TabGroupLayout extends LinearLayout {
    /**
     * Same key and focus behaviour as HeaderTabGroupLayout. Here every populate creates new views,
     * and a TextTabAdapter gets dividers and drops tabs that would exceed the available width.
     */
    private int selectedIndex;
    private TabAdapter tabAdapter;
    private List<View> tabViews;
    private Context context;
    static private String TAG;

    public TabGroupLayout(Context context) {
        this(context, null);
    }

    public TabGroupLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabGroupLayout(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TAG = "TabGroupLayout@" + hashCode();
        this.context = context;
        tabViews = new ArrayList<>();
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Seeds the selection from the TabHost parent, so the first focus gain goes to the host's
        // tab.
        if(getParent() != null && getParent() instanceof TabHost) {
            selectedIndex =  ((TabHost) getParent()).getTabIndex();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(tabAdapter == null || !tabAdapter.isTabEnabled()) {
            return super.dispatchKeyEvent(event);
        }else {
            return handleRepeatKey(event) || super.dispatchKeyEvent(event);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocus = focused;
        if (tabAdapter != null && tabAdapter.isScrollable()
                && (direction == View.FOCUS_LEFT && indexOfTab(focused) == 0
                || direction == View.FOCUS_RIGHT && indexOfTab(focused) == tabViews.size() - 1)) {
            shakeView(focused, direction);
        } else {
            nextFocus = super.focusSearch(focused, direction);
        }
        return nextFocus;
    }



    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if(hasFocus()){
            super.addFocusables(views, direction, focusableMode);
        }else {
            views.add(this);
        }

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  @Nullable Rect previouslyFocusedRect) {
        int index = selectedIndex;
        if (gainFocus && index < getChildCount()) {
            setTabFocused(index);
        }else {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
    }

    public void setTabAdapter(TabAdapter tabAdapter) {
        // A null adapter is stored, and populateTabs then returns without touching children.
        this.tabAdapter = tabAdapter;
        populateTabs();
        requestLayout();
        invalidate();
    }

    public void onShow() {
        setTabSelected(getSelectedIndex());
        if(tabAdapter != null) {
            // Calls onTabShow directly, not onShow(List), so adapter overrides of onShow are not
            // used from this layout.
            tabAdapter.onTabShow();
        }
    }

    public void onHide() {
        if(tabAdapter != null) {
            tabAdapter.onTabHide();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<View> getTabViews() {
        return tabViews;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setTabFocusDownId(int id) {
        if(tabViews == null || tabViews.size() == 0) {
            return;
        }
        for(int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setNextFocusDownId(id);
        }
    }

    public void setTabSelected(int index) {
        if(tabViews == null || tabViews.size() == 0) {
            return;
        }

        if(index < 0 || index >= tabViews.size()) {
            return;
        }
        selectedIndex = index;
        View selectedView = tabViews.get(index);
        selectedView.setSelected(true);

        for(int i = 0; i < tabViews.size(); i++) {
            if(i == index) {
                continue;
            }
            tabViews.get(i).setSelected(false);
        }

    }

    public void setTabFocused(int index) {
        if(tabViews == null || tabViews.size() == 0) {
            return;
        }
        if(index < 0 || index >= tabViews.size()) {
            return;
        }
        View focusedView = tabViews.get(index);
        focusedView.requestFocus();
    }

    public int indexOfTab(View tab) {
        return tabViews.indexOf(tab);
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Nullable
    public HeaderTabActionPolicy getTabActionPolicy() {
        if(getParent() != null && getParent() instanceof TabHost) {
            return ((TabHost) getParent()).getHeaderTabActionPolicy();
        }else {
            return null;
        }
    }

    private void populateTabs() {
        if(tabAdapter == null) {
            return;
        }
        // Width available to tabs, for example getPx(1880) = 1880 with 40 px padding per side
        // gives 1800.
        int maxWidth = ResourceUtil.getPx(1880) - getPaddingLeft() - getPaddingRight();
        removeAllViewsInLayout();
        tabViews.clear();

        int viewWidth = 0;
        for(int i = 0; i < tabAdapter.getCount(); i++) {
            View tabView = tabAdapter.createView(i);
            tabAdapter.bindView(tabView, i);
            LayoutParams layoutParams = tabAdapter.getLayoutParams(tabView, i);

            if (tabAdapter instanceof TextTabAdapter) {
                // The sum assumes a TextTabAdapter returns fixed pixel widths; MATCH_PARENT or
                // WRAP_CONTENT are negative and would reduce it.
                viewWidth += layoutParams.width;
                // The tab that crosses the limit and every later tab are dropped. Example: with a
                // limit of 1800, 400 px tabs and 20 px dividers, index 4 reaches 2080 and is
                // skipped.
                if (viewWidth > maxWidth) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG,
                                            "Total width of tab is more than max width of layout !!! Last tab will not show. totalWidth = "
                                                    + viewWidth + ", MAX_WIDTH = " + maxWidth);
                    }
                    // The first tab has no divider before it. For later tabs, the divider after
                    // the previous tab is removed so the row does not end on a divider.
                    if (i > 0) {
                        View dividerTemp = ((TextTabAdapter) tabAdapter).getDivider(i - 1);
                        removeViewInLayout(dividerTemp);
                    }
                    break;
                }
            }
            tabViews.add(tabView);
            // addViewInLayout does not request layout; setTabAdapter calls requestLayout and
            // invalidate after populating.
            addViewInLayout(tabView, -1, layoutParams);

            // add divider
            if (tabAdapter instanceof TextTabAdapter) {
                // No divider follows the last tab.
                if (i == tabAdapter.getCount() - 1) {
                    break;
                }
                TextTabAdapter textTabAdapter = ((TextTabAdapter) tabAdapter);
                View divider = textTabAdapter.createDivider();
                LinearLayout.LayoutParams dividerLlp = textTabAdapter.createDividerLayoutParams();
                addViewInLayout(divider, -1, dividerLlp);
                // The divider width is counted only now, so it is included in the next tab's width
                // check.
                viewWidth += textTabAdapter.getDividerWidth();
            }
        }
        // Called even when tabs were dropped for width.
        tabAdapter.onTabsLoaded();
    }

    private boolean handleRepeatKey(KeyEvent event) {
        // Same repeat handling as HeaderTabGroupLayout: movement is from selectedIndex, and
        // left/right repeats are always consumed.
        if (event.getRepeatCount() > 0) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(selectedIndex > 0 && selectedIndex <= tabViews.size()) {
                        tabViews.get(selectedIndex - 1).requestFocus();
                    }

                    if(selectedIndex == 0 && !tabViews.isEmpty()) {
                        shakeView(tabViews.get(selectedIndex), View.FOCUS_LEFT);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(selectedIndex < tabViews.size() - 1) {
                        tabViews.get(selectedIndex + 1).requestFocus();
                    }

                    if(selectedIndex == tabViews.size() - 1) {
                        shakeView(tabViews.get(selectedIndex), View.FOCUS_RIGHT);
                    }
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    private void shakeView(View focusedView, int direction) {
        AnimationUtil.shakeAnimation(context,
                focusedView,
                direction,
                500,
                3,
                4);
    }
}
