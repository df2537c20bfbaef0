/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter): the route map of
 * one module: the names of its route tables (roots, providers, interceptors), for
 * ARouter.register.
 */
package com.alibaba.android.arouter.facade.template;

import java.util.Set;

public interface IRouteMap {
    Set<String> getRouteMap();
}
