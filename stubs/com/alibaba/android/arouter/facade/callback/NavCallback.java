/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter): a navigation
 * callback that does nothing unless overridden.
 */
package com.alibaba.android.arouter.facade.callback;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

public abstract class NavCallback implements NavigationCallback {
    @Override
    public void onFound(Context context, Postcard postcard) {
    }

    @Override
    public boolean onLost(Context context, Postcard postcard) {
        return false;
    }

    @Override
    public void onArrival(Context context, Postcard postcard) {
    }

    @Override
    public void onInterrupt(Context context, Postcard postcard) {
    }
}
