/*
 * Names the module's one table class, the "msg" group, in a new set built on each call.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteMap;

import java.util.HashSet;
import java.util.Set;

/**
 * The route tables of module a_message, for RouteMapRegister.
 */
public class ARouter$$RouteMap$$a_message implements IRouteMap {
    @Override
    public Set<String> getRouteMap() {
        Set<String> routes = new HashSet<>();
        routes.add("com.alibaba.android.arouter.routes.ARouter$$Group$$msg$$a_message");
        return routes;
    }
}
