package com.norlelor.video.app.promotion.gift.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.List;

/**
 * Each page is the list's own view. It is added on instantiate and removed on destroy, so one view
 * cannot back two live pages.
 */
public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.views.get(position));
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return this.views.get(position);
    }

    @Override
    public int getCount() {
        return ListUtils.getCount(this.views);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
