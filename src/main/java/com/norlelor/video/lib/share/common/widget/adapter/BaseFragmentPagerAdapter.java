/*
 * Shared base for the app's fragment pagers, adding nothing yet to FragmentPagerAdapter.
 */
package com.norlelor.video.lib.share.common.widget.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the app's fragment pagers.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The manager passed here is the one FragmentPagerAdapter uses to add and reattach the page
     * fragments.
     */
    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
