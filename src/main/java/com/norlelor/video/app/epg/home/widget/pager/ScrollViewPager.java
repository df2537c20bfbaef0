package com.norlelor.video.app.epg.home.widget.pager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.video.app.epg.home.widget.ViewPager;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;

/**
 * ViewPager that keeps a HomeTabLayout in step with its pages. It owns one HomePagerAdapter,
 * created by the first setPageViews call.
 */
public class ScrollViewPager extends ViewPager {
    private static final String TAG = "home/ScrollViewPager";
    private HomeTabLayout tabLayout;
    private HomePagerAdapter pagerAdapter;
    public static final int CACHE_TAB_NUM = 1;

    public ScrollViewPager(Context context) {
        this(context, null);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setFocusable(true);
    }

    /**
     * Binds in both directions. The tab layout must not be null, because its bindViewPager is
     * called on it.
     */
    public void bindHomeTabLayout(HomeTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        tabLayout.bindViewPager(this);
    }

    public @Nullable HomeTabLayout getHomeTabLayout() {
        return tabLayout;
    }

    @Override
    public void setCurrentItem(int item) {
        LogUtils.d(TAG, "#setCurrentItem, item: ", item);
        // Pending image loads are stopped before the page changes. The switch is always animated,
        // whatever the caller wanted.
        ImageProviderApi.getImageProvider().stopAllTasks();
        super.setCurrentItem(item, true);
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        LogUtils.i(TAG, "clearChildFocus, child == ", child);
        if (tabLayout == null) {
            LogUtils.w(TAG, "homeTabLayout == null");
            return;
        }

        // When a page gives up focus, the selected tab takes it back. Nothing happens here until a
        // tab layout has been bound.
        tabLayout.requestSelectFocus();
    }

    public void setPageViews(List<ViewGroup> pageViews) {
        // A null list is logged and ignored, and any existing adapter is left as it was.
        if (pageViews == null) {
            LogUtils.w(TAG, "setPageViews, pageView == null");
        } else {
            int len = pageViews.size();
            // The first call builds a non-looping adapter; later calls refresh that adapter in
            // place. In both cases the offscreen limit stays 1, however many pages are logged.
            if (pagerAdapter == null) {
                List<ViewGroup> newPageViews = pageViews;

                pagerAdapter = new HomePagerAdapter(newPageViews, false);
                setAdapter(pagerAdapter);
                LogUtils.d(TAG, new Object[]{"setOffscreenPageLimit pageCount:", len});
                setOffscreenPageLimit(1);
            } else {
                pagerAdapter.refreshViewList(pageViews);
                LogUtils.d(TAG, "update setOffscreenPageLimit pageCount:", len);
                setOffscreenPageLimit(1);
            }
        }
    }

    /**
     * Returns null until setPageViews has been given a list.
     */
    @Override
    public @Nullable HomePagerAdapter getAdapter() {
        return pagerAdapter;
    }
}
