/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter): the steps of one
 * navigation. onLost returns true when it has dealt with the lost route itself.
 */
package com.alibaba.android.arouter.facade.callback;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

public interface NavigationCallback {
    void onFound(Context context, Postcard postcard);

    boolean onLost(Context context, Postcard postcard);

    void onArrival(Context context, Postcard postcard);

    void onInterrupt(Context context, Postcard postcard);
}
