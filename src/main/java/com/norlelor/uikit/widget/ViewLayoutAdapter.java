/*
 * Holds a list of text entries and creates the children for one attached ViewLayout. For each
 * position, ViewLayout.onDataSetChanged calls getItemViewType, then onCreateViewHolder,
 * onBindViewHolder and onCreateTabParams, in that order. setTabData and notifyDataSetChanged
 * rebuild the attached layout's children; with no layout attached they only store the data.
 * mChildMaxWidth and mLayoutRule are just kept for subclasses.
 */
package com.norlelor.uikit.widget;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the children of a {@link ViewLayout}, one per entry (a text) of its data list.
 */
public abstract class ViewLayoutAdapter {
    protected final Context mContext;
    /** A rule the subclass may use to arrange its children; not read here. */
    protected final String mLayoutRule;
    /**
     * The given list is stored, not copied, so outside changes to it show only after
     * notifyDataSetChanged.
     */
    protected List<String> mDataList = new ArrayList<>();
    /** Largest width a child may take; 0 or less for no limit. */
    protected int mChildMaxWidth;
    /**
     * Only one layout at a time: attaching to a second layout replaces the link.
     */
    private ViewLayout mViewLayout;

    public ViewLayoutAdapter(Context context, String layoutRule) {
        mContext = context;
        mLayoutRule = layoutRule;
    }

    /** Replaces the entries; a ViewLayout showing this adapter makes its children again. */
    public void setTabData(List<String> data) {
        // A null list becomes an empty one, so getCount returns 0 and the layout ends up with no
        // children.
        mDataList = data != null ? data : new ArrayList<String>();
        notifyDataSetChanged();
    }

    public List<String> getTabData() {
        return mDataList;
    }

    public void setChildMaxWidth(int width) {
        mChildMaxWidth = width;
    }

    public int getChildMaxWidth() {
        return mChildMaxWidth;
    }

    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public int getItemViewType(int position) {
        // Every entry uses type 0 unless a subclass overrides this.
        return 0;
    }

    public void notifyDataSetChanged() {
        if (mViewLayout != null) {
            mViewLayout.onDataSetChanged();
        }
    }

    void attach(ViewLayout layout) {
        mViewLayout = layout;
    }

    void detach(ViewLayout layout) {
        // Clears only when the same layout detaches. A layout that was replaced by a newer attach
        // therefore cannot undo that newer link.
        if (mViewLayout == layout) {
            mViewLayout = null;
        }
    }

    /** A new child (in its holder) for an entry of viewType. */
    public abstract ViewLayout.ViewHolder onCreateViewHolder(int viewType);

    /** Shows the entry at position in holder's view. */
    public abstract void onBindViewHolder(ViewLayout.ViewHolder holder, int position);

    /**
     * Layout parameters for the child at position; null to use those already on its view (or
     * wrap-content ones).
     */
    public abstract LinearLayout.LayoutParams onCreateTabParams(ViewLayout.ViewHolder holder, int position);
}
