/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter): a service found by
 * the router, told the application context when first made.
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
