/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter): told of a route that
 * is not found and that the navigation's callback left alone.
 */
package com.alibaba.android.arouter.facade.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;

public interface DegradeService extends IProvider {
    void onLost(Context context, Postcard postcard);
}
