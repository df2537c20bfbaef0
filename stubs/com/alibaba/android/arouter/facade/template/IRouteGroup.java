/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter): the routes of one
 * group, by path.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> routes);
}
