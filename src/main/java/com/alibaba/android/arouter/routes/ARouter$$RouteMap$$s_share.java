/*
 * Returns the names of the "router" group and the providers table; both register
 * RouterRetryService under the path "/router/retry_service", one keyed by path and one by
 * interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteMap;

import java.util.HashSet;
import java.util.Set;

/**
 * The route tables of module s_share, for RouteMapRegister.
 */
public class ARouter$$RouteMap$$s_share implements IRouteMap {
    @Override
    public Set<String> getRouteMap() {
        Set<String> routes = new HashSet<>();
        routes.add("com.alibaba.android.arouter.routes.ARouter$$Group$$router$$s_share");
        routes.add("com.alibaba.android.arouter.routes.ARouter$$Providers$$s_share");
        return routes;
    }
}
