/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter): a route target that
 * says whether its instance is kept and reused for later navigations.
 */
package com.alibaba.android.arouter.facade.template;

public interface ICacheable {
    boolean cacheInstance();
}
