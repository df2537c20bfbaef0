package com.norlelor.video.lib.share.uikit2.view.widget.tab;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.norlelor.uikit.actionpolicy.HeaderTabActionPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for tab rows. Supplies the views, layout params, padding and show/hide hooks that the group
 * layouts call.
 */
@SuppressWarnings("rawtypes")
public abstract  class TabAdapter<V extends View, DATA> {
    protected Context context;
    protected String title;
    protected List<DATA> dataList;
    protected HeaderTabGroupLayout.OnTabSelectedListener tabSelectedListener;
    private int selectedIndex;
    protected TabGroupLayout tabGroupLayout;
    protected HeaderTabActionPolicy tabActionPolicy;
    private boolean destroyed = false;

    public TabAdapter(Context context, TabGroupLayout tabGroupLayout, String title) {
        this.context = context;
        this.tabGroupLayout = tabGroupLayout;
        this.title = title;
        dataList = new ArrayList<>();
    }

    /**
     * Copies into the adapter's own list, so later changes to the argument have no effect. A null
     * list is not accepted.
     */
    public void setData(List<DATA> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }

    public void setTabActionPolicy(HeaderTabActionPolicy tabActionPolicy) {
        this.tabActionPolicy = tabActionPolicy;
    }

    public HeaderTabActionPolicy getTabActionPolicy() {
        return tabActionPolicy;
    }

    public void setTabSelectedListener(HeaderTabGroupLayout.OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public abstract V createView(int position);

    public abstract void bindView(V view, int position);

    public boolean isDestroyed() {
        return destroyed;
    }


    public abstract LinearLayout.LayoutParams getLayoutParams(V view, int position);

    public LinearLayout.LayoutParams getDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * HeaderTabGroupLayout compares this value to decide whether existing tab views can be
     * rebound.
     */
    public Class getItemClass() {
        return null;
    }

    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public boolean isScrollable() {
        return false;
    }

    public boolean isTabEnabled() {
        return true;
    }

    /**
     * The default ignores the views and forwards to onTabShow.
     */
    public void onShow(List<View> views) {
        onTabShow();
    }

    public void onHide(List<View> views) {
        onTabHide();
    }

    public void onTabShow(){}

    public void onTabHide(){}

    @SuppressWarnings("deprecation")
    public void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    public void onTabsLoaded() {}

    public Rect getPadding() {
        return new Rect(0,0,0,0);
    }

    public void setTabFocusDownId(int id) {
        if(tabGroupLayout != null) {
            tabGroupLayout.setTabFocusDownId(id);
        }
    }

    /**
     * Marks the adapter destroyed; nothing in this class sets the flag back to false.
     */
    public void reset() {
        selectedIndex = 0;
        dataList.clear();
        tabActionPolicy = null;
        tabSelectedListener = null;
        destroyed = true;
    }
}
