/*
 * The module has no route group, only interceptors, so the set built on each call holds that
 * single class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteMap;

import java.util.HashSet;
import java.util.Set;

/**
 * The route tables of module a_setting, for RouteMapRegister.
 */
public class ARouter$$RouteMap$$a_setting implements IRouteMap {
    @Override
    public Set<String> getRouteMap() {
        Set<String> routes = new HashSet<>();
        routes.add("com.alibaba.android.arouter.routes.ARouter$$Interceptors$$a_setting");
        return routes;
    }
}
