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

import com.norlelor.video.lib.share.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

// TODO: 重复代码，合并
@SuppressWarnings("rawtypes")
public class HeaderTabGroupLayout extends LinearLayout {
    /**
     * Horizontal row of tab views built from a TabAdapter. Held D-pad keys move focus tab by tab,
     * and a scrollable adapter shakes the end tab instead of letting focus leave the row.
     */
    private int selectedIndex;
    private TabAdapter tabAdapter;
    private List<View> tabViews;
    private Context context;
    static private String TAG;
    
    public HeaderTabGroupLayout(Context context) {
        this(context, null);
    }

    public HeaderTabGroupLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderTabGroupLayout(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TAG = "TabGroupLayout@" + hashCode();
        this.context = context;
        tabViews = new ArrayList<>();
        init();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no adapter, or with tabs disabled, keys get plain LinearLayout handling and held
        // keys are not intercepted.
        if(tabAdapter == null || !tabAdapter.isTabEnabled()) {
            return super.dispatchKeyEvent(event);
        }else {
            // Held left/right keys are consumed here. The first press (repeat count 0) falls
            // through to normal focus search.
            return handleRepeatKey(event) || super.dispatchKeyEvent(event);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocus = focused;
        // A scrollable adapter keeps focus on the first tab for LEFT and on the last tab for
        // RIGHT, and shakes that tab instead of leaving the row.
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
        // While no child has focus, the layout offers only itself. Entering the row therefore
        // lands here, and onFocusChanged passes focus on to the selected tab rather than the
        // nearest one.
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
        // When focus is handed to the selected tab, super is not called. setTabFocused also checks
        // the index against tabViews.
        if (gainFocus && index < getChildCount()) {
            setTabFocused(index);
        }else {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
    }

    public void setTabAdapter(TabAdapter tabAdapter) {
        // A null adapter is ignored and the current tabs stay as they are.
        if(tabAdapter == null) {
            return;
        }
        // Must run before the field is replaced, because it compares against the previous adapter.
        clearIfAdapterChanged(tabAdapter);
        this.tabAdapter = tabAdapter;
        populateTabs();
        requestLayout();
        invalidate();
    }

    public void onShow() {
        setTabSelected(getSelectedIndex());
        if(tabAdapter != null) {
            tabAdapter.onShow(tabViews);
        }
    }

    public void onHide() {
        if(tabAdapter != null) {
            tabAdapter.onHide(tabViews);
        }
    }

    public void onUnbind() {
        onHide();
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
        // Out-of-range indexes return early and leave both the selection and selectedIndex
        // unchanged.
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

    /**
     * Views are reused only when getItemClass matches the previous adapter's. Adapters that keep
     * the default null count as matching.
     */
    private void clearIfAdapterChanged(TabAdapter tabAdapter) {
        if(this.tabAdapter == null) {
            return;
        }

        if(tabAdapter.getItemClass() != this.tabAdapter.getItemClass()) {
            removeAllViews();
            tabViews.clear();
        }
    }

    private synchronized void populateTabs() {
        if(tabAdapter == null) {
            return;
        }
        // Registered again on every populate so the adapter's selection callbacks reach this
        // layout.
        tabAdapter.setTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                setTabSelected(index);
            }
        });
        // Positions below oldSize rebind the existing view, and only extra positions create and
        // add a view. Example: 5 old tabs and a count of 3 rebind tabs 0 to 2, and the loop below
        // removes tabs 3 and 4.
        int oldSize = tabViews.size();
        int i = 0;
        for( ; i< tabAdapter.getCount(); i++) {
            boolean needAddToParent = false;
            boolean contain = i < oldSize;
            View tabView = null;
            if(contain) {
                tabView = tabViews.get(i);
            }else {
                tabView = tabAdapter.createView(i);
                needAddToParent = true;
            }
            tabAdapter.bindView(tabView, i);
            // The params are applied only to newly added views. Reused views keep the params they
            // were first added with.
            LayoutParams layoutParams = tabAdapter.getLayoutParams(tabView, i);
            if (needAddToParent) {
                tabViews.add(tabView);
                this.addView(tabView, layoutParams);
            }
        }
        // remove the tabs left over from a previous, longer list
        while(i < tabViews.size()) {
            this.removeView(tabViews.get(i));
            tabViews.remove(i);
        }
        if(selectedIndex >= tabViews.size()) {
            selectedIndex = Math.max(0, tabViews.size() - 1);
        }
        // Padding comes from the adapter, and the default is zero on all sides.
        Rect rect = tabAdapter.getPadding();
        setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    private boolean handleRepeatKey(KeyEvent event) {
        // Only repeats are handled. Movement is relative to selectedIndex, not the focused view.
        // Left/right repeats are always consumed, even at an end where only a shake happens.
        if (event.getRepeatCount() > 0) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(selectedIndex > 0) {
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

    interface OnTabSelectedListener{
        void onTabSelected(int index);
    }

}
