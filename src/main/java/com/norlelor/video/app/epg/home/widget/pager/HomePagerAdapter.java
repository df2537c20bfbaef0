package com.norlelor.video.app.epg.home.widget.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.norlelor.uikit.view.LoadingView;
import com.norlelor.video.app.epg.home.widget.TabPageFrameLayout;
import com.norlelor.video.app.epg.home.widget.ViewPagerAdapter;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of page views. pageItems is indexed by pager position, so instantiateItem
 * can hand back a page that is already built. When the data changes, getItemPosition records each
 * page's new position, and checkProcessCacheChanged then re-indexes the list.
 */
public class HomePagerAdapter extends ViewPagerAdapter {
    private String tag;
    private final boolean infinite;
    private final int pageOverlapping;
    private final List<ViewGroup> pageViews;
    private final boolean initialized;
    private final List<PageItem> pageItems;
    private boolean needProcessCache;

    /**
     * The caller's list is copied, so later edits to it have no effect here. A looping adapter
     * reports Integer.MAX_VALUE pages. pageOverlapping is read once and used as the left and right
     * padding of every page.
     */
    public HomePagerAdapter(List<ViewGroup> data, boolean infiniteLoop) {
        this.tag = "home/HomePagerAdapter";
        this.pageViews = new ArrayList<>(8);
        this.initialized = true;
        this.pageItems = new ArrayList<>(8);
        this.needProcessCache = false;
        this.pageViews.clear();
        this.pageViews.addAll(data);
        this.infinite = infiniteLoop;
        this.pageOverlapping = ResourceUtil.getDimensionPixelSize(R.dimen.home_page_overlapping);
    }

    public void refreshViewList(List<ViewGroup> pageViews) {
        LogUtils.i(this.tag, "#refreshViewList");
        this.pageViews.clear();
        this.pageViews.addAll(pageViews);
        notifyDataSetChanged();
    }

    /**
     * Returns null for an index outside the current list.
     */
    public ViewGroup getPageView(int position) {
        ViewGroup viewGroup = null;
        if (!ListUtils.isLegal(this.pageViews, position)) {
            LogUtils.w(this.tag, "#getPageView, invalid index: ", Integer.valueOf(position));
        } else {
            viewGroup = this.pageViews.get(position);
        }
        return viewGroup;
    }

    @Override
    public int getCount() {
        return this.infinite ? Integer.MAX_VALUE : this.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((PageItem) object).page;
    }

    /**
     * Returns -1 when the item still shows the view now at its old index, -2 when its view is no
     * longer in the list, and otherwise that view's new index. Example: a loading placeholder is
     * not in pageViews, so once a real view arrives its item gets -2.
     */
    @Override
    public int getItemPosition(Object object) {
        int iCurPos = -1;
        // Tells checkProcessCacheChanged to rebuild pageItems from the updated positions.
        this.needProcessCache = true;
        PageItem itemInfo = (PageItem) object;
        if (itemInfo.page == null) {
            LogUtils.d(this.tag, "#getItemPosition, itemInfo.page == null, itemInfo:", itemInfo);
            return -2;
        }
        View newData;
        ViewGroup oldData;
        PageItem oldItem;
        int oldPosition = this.pageItems.indexOf(object);
        if (oldPosition >= 0) {
            int oldDataNewPosition;
            // A TabPageFrameLayout page is itself the data view; a wrapper's first child is.
            newData = itemInfo.page instanceof TabPageFrameLayout ? itemInfo.page : itemInfo.page.getChildAt(0);
            if (this.pageViews.size() > oldPosition) {
                oldData = this.pageViews.get(oldPosition);
            } else {
                oldData = null;
            }
            if (newData == oldData) {
                LogUtils.d(this.tag, "getItemPosition, oldData == newData");
                iCurPos = -1;
            } else {
                oldItem = this.pageItems.get(oldPosition);
                if (newData != null) {
                    iCurPos = this.pageViews.indexOf(newData);
                }
                if (iCurPos < 0) {
                    LogUtils.d(this.tag, "getItemPosition, oldDataNewPosition < 0");
                    oldDataNewPosition = -2;
                } else {
                    oldDataNewPosition = iCurPos;
                }
                if (oldItem != null) {
                    // Writing the new position into the item lets the re-index move it. A -2 drops
                    // the item, because negative positions are skipped there.
                    oldItem.position = oldDataNewPosition;
                }
                LogUtils.d(this.tag, "getItemPosition oldPos = ", Integer.valueOf(oldPosition), ", curPos = ", Integer.valueOf(oldDataNewPosition));
                iCurPos = oldDataNewPosition;
            }
        } else {
            LogUtils.d(this.tag, "getItemPosition, oldPosition < 0");
        }
        return iCurPos;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup viewGroup;
        PageItem pageItem;
        LogUtils.d(this.tag, "#instantiateItem, position: ", Integer.valueOf(position), ", current itemList size: ", Integer.valueOf(this.pageItems.size()));
        if (this.pageItems.size() > position) {
            pageItem = this.pageItems.get(position);
            if (pageItem != null) {
                if (pageItem.position == position) {
                    LogUtils.d(this.tag, "#instantiateItem, reuse old page item: ", pageItem);
                    return pageItem;
                }
                checkProcessCacheChanged();
            } else {
                LogUtils.d(this.tag, "instantiateItem, need to init new item.");
            }
        }
        // Pads with nulls so that set(position) below stays in range.
        while (this.pageItems.size() <= position) {
            this.pageItems.add(null);
        }
        ViewGroup pageView = this.pageViews.get(position % this.pageViews.size());
        FrameLayout wrapper;
        if (pageView != null) {
            // A view can have only one parent; adding one that still has a parent throws, so it is
            // detached first.
            ViewParent pageParent = pageView.getParent();
            if (pageParent instanceof ViewGroup) {
                ((ViewGroup) pageParent).removeView(pageView);
            }
            // TabPageFrameLayout pages take the overlap padding themselves. Any other page is put
            // inside a padded PageWrapperFrameLayout.
            if (pageView instanceof TabPageFrameLayout) {
                pageView.setPadding(this.pageOverlapping, 0, this.pageOverlapping, 0);
                viewGroup = pageView;
            } else {
                wrapper = new PageWrapperFrameLayout(container.getContext());
                wrapper.setPadding(this.pageOverlapping, 0, this.pageOverlapping, 0);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // A page that already has a size gives the wrapper that size before it is added.
                // Any exception from layout is printed and ignored.
                if (!(pageView.getWidth() == 0 || pageView.getHeight() == 0)) {
                    try {
                        wrapper.layout(0, 0, pageView.getWidth(), pageView.getHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                wrapper.addView(pageView, layoutParams);
                viewGroup = wrapper;
            }
            LogUtils.d(this.tag, "instantiate page position = ", Integer.valueOf(position));
            container.addView(viewGroup);
        } else {
            // A view that has not been built yet gets a loading placeholder, 748 px scaled through
            // getPx, inside a wrapper.
            LogUtils.d(this.tag, "instantiate page ,child hasn't been built, position = ", Integer.valueOf(position));
            wrapper = new PageWrapperFrameLayout(container.getContext());
            wrapper.setPadding(this.pageOverlapping, 0, this.pageOverlapping, 0);
            LoadingView loadingView = (LoadingView) LayoutInflater.from(container.getContext()).inflate(R.layout.epg_layout_page_default_loading, wrapper, false);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
            layoutParams2.height = ResourceUtil.getPx(748);
            loadingView.setLayoutParams(layoutParams2);
            wrapper.addView(loadingView);
            viewGroup = wrapper;
            container.addView(wrapper);
        }
        pageItem = new PageItem(position, viewGroup);
        this.pageItems.set(position, pageItem);
        logStep("instantiateItem");
        return pageItem;
    }

    private void logStep(String step) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtils.d(this.tag, new Object[]{"destroyItem, position = ", Integer.valueOf(position)});
        PageItem itemInfo = (PageItem) object;
        if (itemInfo.page != null) {
            if (!(itemInfo.page instanceof TabPageFrameLayout)) {
                itemInfo.page.removeAllViews();
            }
            container.removeView(itemInfo.page);
        }
        int index = this.pageItems.indexOf(object);
        LogUtils.d(this.tag, "#destroy item, index = ", Integer.valueOf(index), ", position:", Integer.valueOf(position));
        if (ListUtils.isLegal(this.pageItems, index)) {
            this.pageItems.set(index, null);
        }
        logStep("destroyItem");
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        checkProcessCacheChanged();
    }

    /**
     * Rebuilds pageItems so that each item sits at the index equal to its position. Null items and
     * negative positions are dropped, the list grows to fit the largest position, and a later item
     * with the same position overwrites an earlier one. Example: positions 0, -2, 1 at indices 0,
     * 1, 2 give [item0, item2, null].
     */
    private void checkProcessCacheChanged() {
        int i;
        LogUtils.d(this.tag, "checkProcessCacheChanged, mNeedProcessCache: ", Boolean.valueOf(this.needProcessCache));
        if (this.needProcessCache) {
            this.needProcessCache = false;
            List<PageItem> newList = new ArrayList<>(this.pageItems.size());
            for (i = 0; i < this.pageItems.size(); i++) {
                newList.add(null);
            }
            for (i = 0; i < this.pageItems.size(); i++) {
                PageItem item = this.pageItems.get(i);
                if (!(item == null || item.position < 0)) {
                    while (newList.size() <= item.position) {
                        newList.add(null);
                    }
                    LogUtils.d(this.tag, "#checkProcessCacheChanged, position:", Integer.valueOf(item.position), " index:", Integer.valueOf(i));
                    newList.set(item.position, item);
                }
            }
            this.pageItems.clear();
            this.pageItems.addAll(newList);
            LogUtils.d(this.tag, "#checkProcessCacheChanged finished, pageItemList size = ", Integer.valueOf(this.pageItems.size()));
        }
    }

    /**
     * position is changed by getItemPosition; a negative value marks the item to be dropped.
     */
    private static class PageItem {
        int position;
        ViewGroup page;

        PageItem(int position, ViewGroup page) {
            this.position = position;
            this.page = page;
        }

        @Override
        public String toString() {
            return "position: " + this.position + ", page: " + this.page;
        }
    }
}
