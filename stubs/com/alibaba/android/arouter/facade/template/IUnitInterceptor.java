/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter): interceptor of one
 * route (declared with @Route on the route's path): sees each postcard to that path before
 * navigation and may change it or stop it (Postcard.intercept).
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

public interface IUnitInterceptor {
    Postcard onIntercept(Context context, Postcard postcard);
}
